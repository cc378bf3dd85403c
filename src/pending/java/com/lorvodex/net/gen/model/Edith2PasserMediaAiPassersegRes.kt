package com.lorvodex.net.gen.model

import json.stream.Json
import json.stream.JsonClass

/**
 * result is an Array, so data class equality compares it by reference.
 */
@JsonClass(generateAdapter = true)
data class Edith2PasserMediaAiPassersegRes(
    @Json(name = "status")
    val status: java.math.BigDecimal? = null,
    @Json(name = "result")
    val result: Array<Edith2PasserMediaResult>? = null
)
