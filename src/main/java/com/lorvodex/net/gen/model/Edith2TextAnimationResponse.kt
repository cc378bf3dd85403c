/*
 * Wraps one optional Edith2TextAnimation read from the text_animation key, null when missing.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2TextAnimationResponse(
  @Json(name = "text_animation")
  val textAnimation: Edith2TextAnimation? = null
)
