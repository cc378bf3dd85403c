package com.lorvodex.android.sellavel.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 注意：JsonClass(generateAdapter = true)，为true的话，
 * 程序编译时，自动生成代码TextAttributesJsonAdapter
 */
@JsonClass(generateAdapter = true)
open class TextAttributes(
    @Json(name = "text_content")
    var textContent: String = "",

    @Json(name = "text_color")
    var textColor: String = "",
    @Json(name = "text_color_dark")
    var textColorDark: String = "",

    @Json(name = "text_size")
    var textSize: Float = -1f,
    @Json(name = "ellip_size")
    var ellipSize: String? = null,

    @Json(name = "max_lines")
    var maxLines: Int = -1,

    @Json(name = "alignment")
    var alignment: String? = null,
    @Json(name = "vertical_alignment")
    var verticalAlignment: String? = null,
    @Json(name = "text_style")
    var textStyle: String? = null,
    @Json(name = "font_weight")
    var fontWeight: String? = null,
    @Json(name = "line_height")
    var lineHeight: Int = -1,
    @Json(name = "letter_spacing")
    var letterSpacing: Float = 0.0f,
    @Json(name = "text_copy_enable")
    var textCopyEnable: Boolean = false,
    @Json(name = "text_decoration")
    var textDecoration: String? = null,
    @Json(name = "line_spacing")
    var lineSpacing: Float = -1.0f,
    @Json(name = "font_family")
    var fontFamily: String? = null,
    @Json(name = "custom_line_height_on")
    var customLimeHeight: Boolean = false,
    @Json(name = "font_dynamic")
    var fontDynamic: Boolean = false,
    @Json(name = "token_type")
    var tokenType: String? = "",

) : Attributes()
