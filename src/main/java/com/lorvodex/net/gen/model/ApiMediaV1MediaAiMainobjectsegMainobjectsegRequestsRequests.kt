/*
 * Holds one request entry: a required id plus an optional single media, an optional array of
 * medias and an optional feature, each of which defaults to null.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiMediaV1MediaAiMainobjectsegMainobjectsegRequestsRequests(
  @Json(name = "id") val id: String,
  @Json(name = "media") val media: ApiMediaV1MediaAiMainobjectsegMainobjectsegRequestsMedia? = null,
  @Json(name = "medias") val medias: Array<ApiSnsV1MediaAiPhoto3dRequestsMedia>? = null,
  @Json(name = "feature") val feature: ApiSnsV1MediaAiPhoto3dRequestsFeature? = null
)
