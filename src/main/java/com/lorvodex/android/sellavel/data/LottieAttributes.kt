/*
 * Holds Lottie animation settings decoded from JSON by a Moshi-generated adapter, with absent keys
 * taking the defaults shown, such as speed 1 and autoplay on.
 */
package com.lorvodex.android.sellavel.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LottieAttributes(
    @Json(name = "path")
    val path: String = "",
    @Json(name = "image_assets_folder")
    val imageAssetsFolder: String? = null,
    @Json(name = "loop")
    val loop: Boolean? = null,
    @Json(name = "repeat_mode")
    val repeatMode: String = "restart",
    @Json(name = "repeat_count")
    val repeatCount: Int? = null,
    @Json(name = "speed")
    val speed: Float = 1F,
    @Json(name = "render_mode")
    val renderMode: Int = 0,
    @Json(name = "auto_play")
    val autoPlay: Boolean = true
) : Attributes()
