/*
 * Carries a text style read from JSON. It has a required type; string content and colours default
 * to empty, textStyle to NORMAL and visibility to VISIBLE. Five optional fields stay null when
 * their key is absent.
 */
package com.lorvodex.android.sellavel.data

import canvas.style.VerticalPosition
import canvas.style.Visibility
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The Kotlin names foregroundColor and foregroundColorDark are read from the keys text_color and
 * text_color_dark.
 */
@JsonClass(generateAdapter = true)
class CanvasTextStyle(
  @Json(name = "type") val type: String,
  @Json(name = "content") val content: String = "",
  @Json(name = "text_color") val foregroundColor: String = "",
  @Json(name = "text_color_dark") val foregroundColorDark: String = "",
  @Json(name = "background_color") val backgroundColor: String = "",
  @Json(name = "line_style") val lineStyle: String = "",
  @Json(name = "text_style")
  val textStyle: FontStyle = FontStyle.NORMAL,
  @property:Json(name = "font_weight") val fontWeight: FontStyle? = null,
  @property:Json(name = "font_family") val fontFamily: FontFamily? = null,
  @Json(name = "text_size") val textSize: Float? = null,
  @Json(name = "gravity") val gravity: VerticalPosition? = null,
  @Json(name = "offset_y") val offsetY: Float? = null,
  @Json(name = "visibility") val visibility: Visibility = Visibility.VISIBLE
) : SpanStyle()
