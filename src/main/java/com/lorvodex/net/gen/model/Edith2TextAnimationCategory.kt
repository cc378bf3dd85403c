/*
 * Groups a category name with an optional array of Edith2TextAnimation; data-class equality
 * compares that array by reference.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Edith2TextAnimationCategory(
  @Json(name = "category")
  public val category: String? = null,
  @Json(name = "text_animations")
  public val textAnimations: Array<Edith2TextAnimation>? = null,
)
