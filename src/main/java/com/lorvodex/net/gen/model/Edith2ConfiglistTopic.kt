/*
 * Holds one topic record read from JSON, where id, link, name and page_id must all be non-null
 * strings.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Edith2ConfiglistTopic(
  @Json(name = "id")
  public val id: String,
  @Json(name = "link")
  public val link: String,
  @Json(name = "name")
  public val name: String,
  @Json(name = "page_id")
  public val pageId: String,
)
