package com.lorvodex.net.gen.model

import json.stream.Json
import json.stream.JsonClass

import java.math.BigDecimal

/**
 * Data class equality compares reviewIds by array reference, not by contents.
 */
@JsonClass(generateAdapter = true)
data class JarvisApiSnsV1VideoTemplateReviewTabShowStatusPutRequestBody(
    @Json(name = "review_ids")
    val reviewIds: Array<BigDecimal>?,
    @Json(name = "change_type")
    val changeType: Int
)
