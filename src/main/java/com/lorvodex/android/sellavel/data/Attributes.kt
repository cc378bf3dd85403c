package com.lorvodex.android.sellavel.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import canvas.style.DipDimension
import canvas.style.Visibility

/**
 * 属性
 *
 */
@JsonClass(generateAdapter = true)
open class Attributes (

    @property:Json(name = "background_color")
    var backgroundColor: String = "",
    @property:Json(name = "border_color")
    var borderColor: String = "",

    // gradient color
    @property:Json(name = "gradient_color")
    var gradient: Gradient? = null,

    @JvmField
    @property:Json(name = "radius")
    var radius: DimenValue = DipDimension(0.0f,"0pt"),
    @JvmField
    @property:Json(name = "corners")
    var corners: List<String> = listOf(), // 圆角

    // 深色模式颜色
    @property:Json(name = "background_color_dark")
    var darkBackgroundColor: String = "",
    @property:Json(name = "border_color_dark")
    var darkBorderColor: String = "",

    //border width
    @property:Json(name = "border_width")
    var strokeWidth: DimenValue = DipDimension(0f, "0pt"),

    @property:Json(name = "visibility")
    var visibility: Visibility = Visibility.VISIBLE,
)
