/*
 * Holds a response body with an optional array of Edith2StickerAnimationCategory, which is null
 * when sticker_animation_of_category is missing.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2StickerAnimationOfCategoryResponse(

    @Json(name = "sticker_animation_of_category")
    val stickerAnimationOfCategory: Array<Edith2StickerAnimationCategory>? = null
)
