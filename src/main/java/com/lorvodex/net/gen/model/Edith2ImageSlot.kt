/*
 * Describes an image slot with optional abilities, an extra JSON string and a replace flag, all
 * defaulting to null.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Edith2ImageSlot(
  @Json(name = "abilities")
  public val abilities: Array<Int>? = null,
  @Json(name = "extra_cv_json")
  public val extraCvJson: String? = null,
  @Json(name = "replace")
  public val replace: Boolean? = null
)
