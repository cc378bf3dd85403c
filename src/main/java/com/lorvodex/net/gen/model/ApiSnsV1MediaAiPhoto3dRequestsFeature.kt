/*
 * Model holding two optional BigDecimal arrays read from int32_array and fp64_array, each null by
 * default.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class ApiSnsV1MediaAiPhoto3dRequestsFeature(
  @Json(name = "int32_array")
  val int32Array: Array<BigDecimal>? = null,
  @Json(name = "fp64_array")
  val fp64Array: Array<BigDecimal>? = null
)
