package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 特效分类
 *
 * @property category 分类名称
 * @property specialEffects 特效列表
 */
@JsonClass(generateAdapter = true)
data class Edith2SpecialEffectCategory(
    @Json(name = "category")
    val category: String? = null,
    @Json(name = "special_effects")
    val specialEffects: Array<Edith2SpecialEffect>? = null,
)
