/*
 * Holds the settings of one text item as parsed from JSON: its fonts, text, position, rotation,
 * timing, zoom and color. Each JSON key maps to a property through @Json, and every property is
 * nullable with a null default, so any key may be absent.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.math.BigDecimal

/**
 * Array properties take part in the generated equals and hashCode by reference, so two instances
 * whose arrays have equal contents are not equal.
 */
@JsonClass(generateAdapter = true)
data class JarvisCapaTexts(
    @Json(name = "title_font")
    val titleFont: JarvisCapaTitleFont? = null,
    @Json(name = "effect_font")
    val effectFont: JarvisCapaEffectFont? = null,
    @Json(name = "desc")
    val desc: String? = null,
    @Json(name = "position_x")
    val positionX: BigDecimal? = null,
    @Json(name = "position_y")
    val positionY: BigDecimal? = null,
    @Json(name = "rotation_angle")
    val rotationAngle: BigDecimal? = null,
    @Json(name = "start_time")
    val startTime: BigDecimal? = null,
    @Json(name = "end_time")
    val endTime: BigDecimal? = null,
    @Json(name = "zoom_multiple")
    val zoomMultiple: BigDecimal? = null,
    @Json(name = "text_color")
    val textColor: String? = null,
    @Json(name = "desc_list")
    val descList: Array<String>? = null,
    @Json(name = "effect_fonts")
    val effectFonts: Array<JarvisCapaEffectFont>? = null,
    @Json(name = "color_style_font")
    val colorStyleFont: JarvisCapaTitleFont? = null
)
