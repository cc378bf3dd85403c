/*
 * Moshi model that holds an optional array of video animation models for a category.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2VideoAnimations(
  @Json(name = "video_animation_of_category")
  val videoAnimationOfCategory: Array<Edith2VideoAnimationModel>? = null
)
