/*
 * Holds the text_animations array of Edith2TextAnimation, null when the key is missing.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2TextAnimationsResponse(
  @Json(name = "text_animations")
  val textAnimations: Array<Edith2TextAnimation>? = null
)
