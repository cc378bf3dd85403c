/*
 * Carries an optional recent_published flag; it is null when the reply leaves the key out.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2ConfiglistImageTemplateIsRecentPublishRes(
  @Json(name = "recent_published")
  val recentPublished: Boolean? = null
)
