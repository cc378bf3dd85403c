/*
 * Request body pairing an optional array of origin media with an optional numeric effect id, each
 * null by default and mapped to snake_case JSON keys.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class Edith2ApiSnsInspirationEffectCvPostRequestBody(
    @Json(name = "cv_origin_medias") val cvOriginMedias: Array<ApiSnsInspirationEffectCvCvOriginMedias>? = null,
    @Json(name = "effect_id") val effectId: BigDecimal? = null
)
