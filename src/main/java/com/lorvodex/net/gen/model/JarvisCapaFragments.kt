/*
 * Holds five nullable values mapped from snake_case JSON keys; each defaults to null, so a missing
 * key and an explicit null give the same result.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JarvisCapaFragments(
  @Json(name = "duration")
  val duration: Double? = null,
  @Json(name = "scale")
  val scale: String? = null,
  @Json(name = "tip_msg")
  val tipMsg: String? = null,
  @Json(name = "meta_height")
  val metaHeight: Int? = null,
  @Json(name = "meta_width")
  val metaWidth: Int? = null
)
