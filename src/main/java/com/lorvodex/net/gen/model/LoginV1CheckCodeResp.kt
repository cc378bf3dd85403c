/*
 * Reply model with a token and two flags read from token, exists and need_passwd; each is null
 * when the JSON omits it.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class LoginV1CheckCodeResp(

  @Json(name = "token")
  public val token: String? = null,

  @Json(name = "exists")
  public val exists: Boolean? = null,

  @Json(name = "need_passwd")
  public val needPasswd: Boolean? = null,
)
