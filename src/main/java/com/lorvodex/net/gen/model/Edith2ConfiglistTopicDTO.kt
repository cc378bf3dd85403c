package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 话题
 */
@JsonClass(generateAdapter = true)
public data class Edith2ConfiglistTopicDTO(
  /**
   * 话题id
   */
  @Json(name = "id")
  public val id: String? = null,
  /**
   * 话题链接
   */
  @Json(name = "link")
  public val link: String? = null,
  /**
   * 话题名称
   */
  @Json(name = "name")
  public val name: String? = null,
  /**
   * 话题页面id
   */
  @Json(name = "page_id")
  public val pageId: String? = null,
)
