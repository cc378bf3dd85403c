package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One item of a photo-3d request batch. All fields are optional: "media" holds one item, "medias"
 * an array of the same type, and "feature" the numeric features.
 */
@JsonClass(generateAdapter = true)
public data class ApiSnsV1MediaAiPhoto3dRequestsRequests(
  @Json(name = "id")
  val id: String? = null,
  @Json(name = "media")
  val media: ApiSnsV1MediaAiPhoto3dRequestsMedia? = null,
  @Json(name = "medias")
  val medias: Array<ApiSnsV1MediaAiPhoto3dRequestsMedia>? = null,
  @Json(name = "feature")
  val feature: ApiSnsV1MediaAiPhoto3dRequestsFeature? = null,
)
