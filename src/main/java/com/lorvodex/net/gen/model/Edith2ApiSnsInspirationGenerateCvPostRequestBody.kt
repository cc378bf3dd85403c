/*
 * Request body with an optional array of origin images and an optional numeric cv type, sent as
 * origin_images and cv_type, both null by default.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class Edith2ApiSnsInspirationGenerateCvPostRequestBody(
    @Json(name = "origin_images") val originImages: Array<ApiSnsInspirationGenerateCvOriginImages>? = null,
    @Json(name = "cv_type") val cvType: BigDecimal? = null
)
