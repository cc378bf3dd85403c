/*
 * Topic record of four optional strings, each null when its JSON key is absent, with key names
 * equal to property names.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2TopicInfo(
  @Json(name = "id")
  val id: String? = null,
  @Json(name = "link")
  val link: String? = null,
  @Json(name = "name")
  val name: String? = null,
  @Json(name = "pageId")
  val pageId: String? = null
)
