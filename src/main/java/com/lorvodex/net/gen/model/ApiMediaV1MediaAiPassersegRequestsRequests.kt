/*
 * Holds one request inside the requests array: an optional id, a single media, an array of media
 * and a feature object, each defaulting to null.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ApiMediaV1MediaAiPassersegRequestsRequests(
  @Json(name = "id")
  val id: String? = null,
  @Json(name = "media")
  val media: ApiMediaV1MediaAiPassersegRequestsMedia? = null,
  @Json(name = "medias")
  val medias: Array<ApiMediaV1MediaAiPassersegRequestsMedia>? = null,
  @Json(name = "feature")
  val feature: ApiSnsV1MediaAiPhoto3dRequestsFeature? = null,
)
