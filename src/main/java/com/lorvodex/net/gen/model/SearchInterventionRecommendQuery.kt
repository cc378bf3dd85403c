/*
 * Holds one recommendation: a required request id plus an optional array of suggested queries,
 * null when absent.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchInterventionRecommendQuery(
    /**
     * 此次推荐id
     */
  @Json(name = "word_request_id")
  val wordRequestId: String,
    /**
     * 推荐词列表
     */
  @Json(name = "queries")
  val queries: Array<SearchInterventionRecommendQueryQueries>? = null
)
