/*
 * Holds two optional number arrays, read from JSON keys int32_array and fp64_array; both default
 * to null.
 */
package com.lorvodex.net.gen.model

import java.math.BigDecimal
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2PasserMediaFeature (
    @Json(name = "int32_array")
    val int32Array: Array<BigDecimal>? = null,
    @Json(name = "fp64_array")
    val fp64Array: Array<BigDecimal>? = null
)
