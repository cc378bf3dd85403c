/*
 * Holds how an image inside a span is typed, sourced, sized, spaced, aligned and shown, with each
 * value read by Moshi from the snake_case key in its annotation.
 */
package com.lorvodex.android.sellavel.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import canvas.style.VerticalAlignment
import canvas.style.Visibility

/**
 * Every property except type has a default, so a JSON object needs only the type key.
 */
@JsonClass(generateAdapter = true)
class CanvasImageStyle(
    @Json(name = "type")
    val type: String,

    @Json(name = "content")
    val content: String = "",

    @Json(name = "url")
    val imageUrl: String = "",

    @Json(name = "image_width")
    val imageWidth: Float = 0f,

    @Json(name = "image_height")
    val imageHeight: Float = 0f,

    @Json(name = "margin_left")
    val marginLeft: Int = 0,

    @Json(name = "margin_right")
    val marginRight: Int = 0,

    @Json(name = "align")
    val align: VerticalAlignment = VerticalAlignment.CENTER,

    @Json(name = "visibility")
    val visibility: Visibility = Visibility.VISIBLE,

    ) : SpanStyle()
