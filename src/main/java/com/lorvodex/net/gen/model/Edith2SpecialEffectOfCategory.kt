package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @param specialEffectOfCategory 特效分类列表
 */
@JsonClass(generateAdapter = true)
data class Edith2SpecialEffectOfCategory(
    @Json(name = "special_effect_of_category") val specialEffectOfCategory: Array<Edith2SpecialEffectCategory>? = null
)
