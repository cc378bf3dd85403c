package com.lorvodex.net.gen.model

import json.stream.Json
import json.stream.JsonClass

/**
 * Array property: data-class equality compares it by reference, not by contents.
 */
@JsonClass(generateAdapter = true)
public data class Edith2TextAnimationCategory(
  @Json(name = "category")
  public val category: String? = null,
  @Json(name = "text_animations")
  public val textAnimations: Array<Edith2TextAnimation>? = null,
)
