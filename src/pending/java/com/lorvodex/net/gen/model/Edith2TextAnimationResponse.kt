package com.lorvodex.net.gen.model

import json.stream.Json
import json.stream.JsonClass

/**
 * A missing or null text_animation both yield a null textAnimation.
 */
@JsonClass(generateAdapter = true)
data class Edith2TextAnimationResponse(
  @Json(name = "text_animation")
  val textAnimation: Edith2TextAnimation? = null
)
