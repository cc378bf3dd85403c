package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Model
 *
 */
@JsonClass(generateAdapter = true)
public data class CommentHashTag(
  @Json(name = "id")
  public val id: String? = null,
  @Json(name = "name")
  public val name: String? = null,
  @Json(name = "link")
  public val link: String? = null,
  @Json(name = "type")
  public val type: String? = null,
  @Json(name = "goods_id")
  public val goodsId: String? = null,
  @Json(name = "goods_type")
  public val goodsType: String? = null,
)
