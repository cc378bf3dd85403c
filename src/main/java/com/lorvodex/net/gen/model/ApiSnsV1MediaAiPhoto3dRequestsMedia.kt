/*
 * Model with a required BigDecimal type and optional raw_data, file_id and url strings that
 * default to null.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class ApiSnsV1MediaAiPhoto3dRequestsMedia(
  @Json(name = "type")
  val type: BigDecimal,
  @Json(name = "raw_data")
  val rawData: String? = null,
  @Json(name = "file_id")
  val fileId: String? = null,
  @Json(name = "url")
  val url: String? = null,
)
