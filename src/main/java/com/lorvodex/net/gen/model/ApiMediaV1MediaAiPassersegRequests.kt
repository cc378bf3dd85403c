/*
 * Holds a request batch that pairs a required id with a required array of
 * ApiMediaV1MediaAiPassersegRequestsRequests entries.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiMediaV1MediaAiPassersegRequests(
  @Json(name = "id") val id: String,
  @Json(name = "requests") val requests: Array<ApiMediaV1MediaAiPassersegRequestsRequests>
)
