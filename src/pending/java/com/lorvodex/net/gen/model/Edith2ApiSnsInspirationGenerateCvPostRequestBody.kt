package com.lorvodex.net.gen.model

import json.stream.Json
import json.stream.JsonClass
import java.math.BigDecimal

/**
 * Arrays compare by identity in data class equals, so equal-content instances differ.
 */
@JsonClass(generateAdapter = true)
data class Edith2ApiSnsInspirationGenerateCvPostRequestBody(
    @Json(name = "origin_images") val originImages: Array<ApiSnsInspirationGenerateCvOriginImages>? = null,
    @Json(name = "cv_type") val cvType: BigDecimal? = null
)
