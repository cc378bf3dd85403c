package com.lorvodex.net.gen.model

import json.stream.Json
import json.stream.JsonClass

/**
 * Key "pageId" is camelCase, unlike the snake_case keys elsewhere.
 */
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
