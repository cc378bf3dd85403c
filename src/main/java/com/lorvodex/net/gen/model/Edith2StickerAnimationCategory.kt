package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 贴纸动画分类
 *
 * @param category 分类名
 * @param stickerAnimations 贴纸动画列表
 */
@JsonClass(generateAdapter = true)
data class Edith2StickerAnimationCategory(
    @Json(name = "category") val category: String? = null,
    @Json(name = "sticker_animations") val stickerAnimations: Array<Edith2StickerAnimation>? = null
)
