package com.lorvodex.android.sellavel.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 渐变色描述类
 */
@JsonClass(generateAdapter = true)
data class Gradient(
    @Json(name = "color") var colors: List<String> = listOf(),
    @Json(name = "color_dark") var darkColors: List<String> = listOf(),
    @Json(name = "direction") var direction: GradientDirection = GradientDirection.BOTTOM_TOP
)
