/*
 * Holds the decoded text_animation_of_category array, which is null when the key is absent.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2TextAnimationOfCategoryResponse(
  @Json(name = "text_animation_of_category")
  val textAnimationOfCategory: Array<Edith2TextAnimationCategory>? = null
)
