/*
 * Holds a topic entry from JSON with id, link, name and page_id, each an optional string that is
 * null when missing.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Edith2ConfiglistTopics(
  @Json(name = "id")
  public val id: String? = null,
  @Json(name = "link")
  public val link: String? = null,
  @Json(name = "name")
  public val name: String? = null,
  @Json(name = "page_id")
  public val pageId: String? = null,
)
