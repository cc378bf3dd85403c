/*
 * Reply model with one nullable flag, read from user_exists and null when absent.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class LoginV1VfcCodeResponse(

  @Json(name = "user_exists")
  public val userExists: Boolean? = null,
)
