/*
 * Carries an optional topics array, null by default; data-class equality compares that array by
 * reference.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Edith2SuggestOvertTopicResponse(
  @Json(name = "topics")
  public val topics: Array<Edith2SuggestOvertTopic>? = null,
)
