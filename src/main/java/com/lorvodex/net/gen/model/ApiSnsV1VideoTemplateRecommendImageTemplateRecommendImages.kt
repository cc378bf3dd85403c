package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

/**
 * One image of a template recommendation request: its file id and size, each null when absent.
 */
@JsonClass(generateAdapter = true)
data class ApiSnsV1VideoTemplateRecommendImageTemplateRecommendImages(
  @Json(name = "file_id")
  val fileId: String? = null,
  @Json(name = "height")
  val height: BigDecimal? = null,
  @Json(name = "width")
  val width: BigDecimal? = null,
)
