/*
 * One category: required name and type strings, plus an optional suggested flag and search
 * placeholder, each defaulting to null.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class JarvisPageLableCategory(
  @Json(name = "name") public val name: String,
  @Json(name = "type") public val type: String,
  @Json(name = "suggested") public val suggested: Boolean? = null,
  @Json(name = "search_placeholder") public val searchPlaceholder: String? = null
)
