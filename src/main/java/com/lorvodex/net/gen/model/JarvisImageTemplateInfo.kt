/*
 * Holds one image template record whose snake_case JSON keys map to properties through @Json
 * names. Every property is nullable and defaults to null, so any key may be missing from the
 * input. @JsonClass asks Moshi to pair the class with its own adapter,
 * JarvisImageTemplateInfoJsonAdapter, rather than using reflection.
 */
package com.lorvodex.net.gen.model

import java.math.BigDecimal
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JarvisImageTemplateInfo (
  /*
图纸id
*/
    @Json(name = "id")
    val id: BigDecimal? = null,
  /*
图纸名称
*/
    @Json(name = "cn_name")
    val cnName: String? = null,
  /*
图纸介绍
*/
    @Json(name = "introduction")
    val introduction: String? = null,
  /*
首页封面
*/
    @Json(name = "first_image_demo")
    val firstImageDemo: String? = null,
  /*
原图
*/
    @Json(name = "first_origin_image")
    val firstOriginImage: String? = null,
    @Json(name = "first_image_user")
    val firstImageUser: Jarvisuser? = null,
    @Json(name = "source_url")
    val sourceUrl: String? = null,
  /*
源图md5
*/
    @Json(name = "source_md5")
    val sourceMd5: String? = null,
  /*
首页封面
*/
    @Json(name = "banner_cover")
    val bannerCover: String? = null,
  /*
背景颜色
*/
    @Json(name = "backgroud_color")
    val backgroudColor: String? = null,
    @Json(name = "sideslip_images")
    val sideslipImages: Array<JarvisImageTemplateSlieSlipImage>? = null
)
