/*
 * Holds the ids returned under notExistFileIds; decoding requires the array.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Edith2ConfiglistnotExistFileIds(
  @Json(name = "notExistFileIds")
  public val notExistFileIds: Array<String>
)
