/*
 * Response model holding an optional tab_guides array of tab guide entries, which is null when the
 * key is absent.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2ConfiglistTabGuideListRes(
  @Json(name = "tab_guides")
  val tabGuides: Array<Edith2ConfiglistTabGuideDTO>? = null
)
