package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 转场
 *
 * @param id 转场id
 * @param name 转场名称
 * @param resourceUrl 转场资源
 * @param orderIdx 排序id
 * @param duration 持续时间
 * @param resourceMd5 转场资源md5
 * @param iconUrl 图标url
 * @param rmmsId 转场rmms id
 * @param costDuration 是否消耗时长
 * @param ability 能力
 * @param categoryId 分类id
 */
@JsonClass(generateAdapter = true)
data class Edith2ConfiglistTransition (

  /* 转场id */
  @Json(name = "id")
  val id: java.math.BigDecimal? = null,

  /* 转场名称 */
  @Json(name = "name")
  val name: kotlin.String? = null,

  /* 转场资源 */
  @Json(name = "resource_url")
  val resourceUrl: kotlin.String? = null,

  /* 排序id */
  @Json(name = "order_idx")
  val orderIdx: java.math.BigDecimal? = null,

  /* 持续时间 */
  @Json(name = "duration")
  val duration: java.math.BigDecimal? = null,

  @Json(name = "resource_md5")
  val resourceMd5: kotlin.String? = null,

  /* 图标url */
  @Json(name = "icon_url")
  val iconUrl: kotlin.String? = null,

  /* 转场rmms id */
  @Json(name = "rmms_id")
  val rmmsId: java.math.BigDecimal? = null,

  /* 是否消耗时长 */
  @Json(name = "cost_duration")
  val costDuration: kotlin.Boolean? = null,

  /* 能力 */
  @Json(name = "ability")
  val ability: java.math.BigDecimal? = null,

  /* 分类id */
  @Json(name = "category_id")
  val categoryId: java.math.BigDecimal? = null
)
