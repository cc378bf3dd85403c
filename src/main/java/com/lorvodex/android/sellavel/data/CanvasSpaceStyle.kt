/*
 * Carries a required type, a width defaulting to 0 and a visibility defaulting to VISIBLE, read
 * from JSON keys of the same names.
 */
package com.lorvodex.android.sellavel.data

import canvas.style.Visibility
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CanvasSpaceStyle(
  @Json(name = "type") val type: String,
  @Json(name = "width") val width: Float = 0f,
  @Json(name = "visibility") val visibility: Visibility = Visibility.VISIBLE
) : SpanStyle()
