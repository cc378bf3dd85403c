package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 贴纸动画
 *
 * @param id 贴纸id
 * @param name 贴纸名
 * @param weight 权重
 * @param iconUrl icon url
 * @param resourceUrl resource url
 * @param resourceMd5 resource md5
 * @param defaultSpeed 默认速度
 */
@JsonClass(generateAdapter = true)
data class Edith2StickerAnimation(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "weight") val weight: Int? = null,
    @Json(name = "icon_url") val iconUrl: String? = null,
    @Json(name = "resource_url") val resourceUrl: String? = null,
    @Json(name = "resource_md5") val resourceMd5: String? = null,
    @Json(name = "default_speed") val defaultSpeed: Double? = null
)
