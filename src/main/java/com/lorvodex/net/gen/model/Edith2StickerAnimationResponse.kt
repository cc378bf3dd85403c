/*
 * Holds a response body with one optional Edith2StickerAnimation under sticker_animation, which is
 * null when absent.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2StickerAnimationResponse(

    @Json(name = "sticker_animation")
    val stickerAnimation: Edith2StickerAnimation? = null
)
