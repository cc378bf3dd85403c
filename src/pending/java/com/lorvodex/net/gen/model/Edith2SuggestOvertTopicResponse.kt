package com.lorvodex.net.gen.model

import json.stream.Json
import json.stream.JsonClass

/**
 * Array properties make equals and hashCode compare the array by reference.
 */
@JsonClass(generateAdapter = true)
public data class Edith2SuggestOvertTopicResponse(
  @Json(name = "topics")
  public val topics: Array<Edith2SuggestOvertTopic>? = null,
)
