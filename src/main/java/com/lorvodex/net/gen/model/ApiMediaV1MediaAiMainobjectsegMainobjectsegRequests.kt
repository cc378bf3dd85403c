/*
 * Holds a request batch made of an id and an array of request entries, both required and mapped to
 * the same JSON key names.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiMediaV1MediaAiMainobjectsegMainobjectsegRequests(
  @Json(name = "id") val id: String,
  @Json(name = "requests") val requests: Array<ApiMediaV1MediaAiMainobjectsegMainobjectsegRequestsRequests>
)
