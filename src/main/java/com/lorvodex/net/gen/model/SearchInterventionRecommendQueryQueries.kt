/*
 * Holds one suggested query with five required strings, each read from the JSON key named in its
 * annotation.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchInterventionRecommendQueryQueries(
  @Json(name = "title")
  val title: String,
  @Json(name = "name")
  val name: String,
  @Json(name = "search_word")
  val searchWord: String,
  @Json(name = "link")
  val link: String,
  @Json(name = "hash_key")
  val hashKey: String
)
