package com.lorvodex.net.gen.model

import json.stream.Json
import json.stream.JsonClass

/**
 * A missing "categories" key yields null, not an empty array.
 */
@JsonClass(generateAdapter = true)
public data class JarvisPageLableCategoryRes(
  @Json(name = "categories") public val categories: Array<JarvisPageLableCategory>? = null
)
