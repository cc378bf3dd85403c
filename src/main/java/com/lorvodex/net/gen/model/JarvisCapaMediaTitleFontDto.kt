package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 标题样式
 */
@JsonClass(generateAdapter = true)
data class JarvisCapaMediaTitleFontDto (
  // 智能配色支持类型
  @Json(name = "support_smart_color_type")
  val supportSmartColorType: java.math.BigDecimal,

  // 标题样式id
  @Json(name = "id")
  val id: java.math.BigDecimal? = null,

  // 标题样式名称
  @Json(name = "name")
  val name: String? = null,

  // 标题样式icon
  @Json(name = "icon")
  val icon: String? = null,

  // 标题样式资源包资源url
  @Json(name = "source_package_url")
  val sourcePackageUrl: String? = null,

  // 标题样式资源包资源md5
  @Json(name = "source_package_md5")
  val sourcePackageMd5: String? = null,

  // 处理器类型
  @Json(name = "processor_type")
  val processorType: java.math.BigDecimal? = null,

  // 动态资源包url
  @Json(name = "dynamic_source_package_url")
  val dynamicSourcePackageUrl: String? = null,

  // 动态资源包md5
  @Json(name = "dynamic_source_package_md5")
  val dynamicSourcePackageMd5: String? = null,

  // 组装资源包url
  @Json(name = "composed_resource_url")
  val composedResourceUrl: String? = null,

  // 组装资源包md5
  @Json(name = "composed_resource_md5")
  val composedResourceMd5: String? = null,

  // 标题内容文案
  @Json(name = "text")
  val text: String? = null,

  // 标题样式字体类型
  @Json(name = "type")
  val type: java.math.BigDecimal? = null,

  // 标题样式信息
  @Json(name = "font_styles")
  val fontStyles: kotlin.Array<JarvisFontStyleDto>? = null,

  // 默认色
  @Json(name = "default_color")
  val defaultColor: String? = null,

  // 标题挂件配置的话题
  @Json(name = "topics")
  val topics: kotlin.Array<JarvisCapaTopicDTO>? = null
)
