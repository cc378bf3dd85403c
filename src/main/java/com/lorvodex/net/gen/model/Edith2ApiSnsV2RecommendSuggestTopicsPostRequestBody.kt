/*
 * Request body with an optional title, description and file id array, each defaulting to null when
 * absent from JSON.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2ApiSnsV2RecommendSuggestTopicsPostRequestBody(
  @Json(name = "title")
  val title: String? = null,
  @Json(name = "desc")
  val desc: String? = null,
  @Json(name = "file_ids")
  val fileIds: Array<String>? = null
)
