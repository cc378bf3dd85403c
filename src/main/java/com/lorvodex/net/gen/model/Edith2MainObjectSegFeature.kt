/*
 * Holds two optional BigDecimal arrays read from the JSON keys int32_array and fp64_array, each
 * null by default.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
public data class Edith2MainObjectSegFeature(
  @Json(
    name = "int32_array",
  )
  public val int32Array: Array<BigDecimal>? = null,
  @Json(
    name = "fp64_array",
  )
  public val fp64Array: Array<BigDecimal>? = null,
)
