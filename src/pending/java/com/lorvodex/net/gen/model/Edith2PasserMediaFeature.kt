package com.lorvodex.net.gen.model

import java.math.BigDecimal
import json.stream.q_2
import json.stream.s

/**
 * Array properties make the generated equals and hashCode compare arrays by identity, not by
 * content.
 */
@s(generateAdapter = true)
data class Edith2PasserMediaFeature (
    @q_2(name = "int32_array")
    val int32Array: Array<BigDecimal>? = null,
    @q_2(name = "fp64_array")
    val fp64Array: Array<BigDecimal>? = null
)
