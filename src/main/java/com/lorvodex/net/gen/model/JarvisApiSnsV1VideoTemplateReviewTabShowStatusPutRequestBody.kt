/*
 * Request body pairing a nullable array of BigDecimal review IDs with a required integer
 * change_type, bound by @Json keys.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class JarvisApiSnsV1VideoTemplateReviewTabShowStatusPutRequestBody(
    @Json(name = "review_ids")
    val reviewIds: Array<BigDecimal>?,
    @Json(name = "change_type")
    val changeType: Int
)
