package com.lorvodex.net.gen.model

import json.stream.Json
import json.stream.JsonClass

/**
 * A missing or null recommend_query leaves recommendQuery null.
 */
@JsonClass(generateAdapter = true)
data class SearchSearchInterventionsResponse(
  @Json(name = "recommend_query")
  val recommendQuery: SearchInterventionRecommendQuery? = null
)
