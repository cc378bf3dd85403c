/*
 * Four required strings describing a music entry; JSON that omits any of them, or sets one to
 * null, cannot be parsed.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2ConfiglistMusicConfig(
  @Json(name = "cd_color")
  val cdColor: String,
  @Json(name = "singer")
  val singer: String,
  @Json(name = "performer")
  val performer: String,
  @Json(name = "cd_icon")
  val cdIcon: String
)
