/*
 * Holds a numeric status and an array of Edith2PasserMediaResult, both optional and defaulting to
 * null.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2PasserMediaAiPassersegRes(
    @Json(name = "status")
    val status: java.math.BigDecimal? = null,
    @Json(name = "result")
    val result: Array<Edith2PasserMediaResult>? = null
)
