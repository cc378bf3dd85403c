/*
 * Holds optional topic details from JSON, namely id, page_id, name, image, link and discuss_num,
 * each a nullable string that defaults to null when absent.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Edith2ConfiglistTopicInfo(
  @Json(name = "id")
  public val id: String? = null,
  @Json(name = "page_id")
  public val pageId: String? = null,
  @Json(name = "name")
  public val name: String? = null,
  @Json(name = "image")
  public val image: String? = null,
  @Json(name = "link")
  public val link: String? = null,
  @Json(name = "discuss_num")
  public val discussNum: String? = null,
)
