/*
 * Holds a guess response: title, request id and a required, non-null array of guessed queries.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchRecommendGuessResponse(
  @Json(name = "title")
  val title: String,
  @Json(name = "word_request_id")
  val wordRequestId: String,
  @Json(name = "queries")
  val queries: Array<SearchRecommendGuessQuery>
)
