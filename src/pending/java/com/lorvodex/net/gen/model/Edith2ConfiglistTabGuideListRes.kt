package com.lorvodex.net.gen.model

import json.stream.Json
import json.stream.JsonClass

/**
 * If "tab_guides" is absent, tabGuides falls back to its null default.
 */
@JsonClass(generateAdapter = true)
data class Edith2ConfiglistTabGuideListRes(
  @Json(name = "tab_guides")
  val tabGuides: Array<Edith2ConfiglistTabGuideDTO>? = null
)
