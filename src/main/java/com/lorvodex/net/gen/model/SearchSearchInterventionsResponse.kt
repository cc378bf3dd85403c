/*
 * Wraps an optional recommendation query that is null when the recommend_query key is absent.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchSearchInterventionsResponse(
  @Json(name = "recommend_query")
  val recommendQuery: SearchInterventionRecommendQuery? = null
)
