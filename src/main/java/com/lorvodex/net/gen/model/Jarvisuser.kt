/*
 * Holds a user entry for JSON; images and red_official_verified must be present and non-null,
 * while user_id and nick_name default to null.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Jarvisuser(
  @Json(name = "images")
  val images: String,
  @Json(name = "red_official_verified")
  val redOfficialVerified: Boolean,
  @Json(name = "user_id")
  val userId: String? = null,
  @Json(name = "nick_name")
  val nickName: String? = null
)
