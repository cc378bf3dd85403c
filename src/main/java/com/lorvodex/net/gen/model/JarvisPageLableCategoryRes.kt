/*
 * Wraps a nullable array of categories under the "categories" JSON key, defaulting to null.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class JarvisPageLableCategoryRes(
  @Json(name = "categories") public val categories: Array<JarvisPageLableCategory>? = null
)
