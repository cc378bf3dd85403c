/*
 * Data class for a JSON object with file_id, height, width and type. Every property is nullable
 * and defaults to null when its key is missing.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class ApiSnsV1VideoTemplateRecommendTemplateV2RecommendFragmentInfos(

    @Json(name = "file_id")
    val fileId: Array<String>? = null,

    @Json(name = "height")
    val height: BigDecimal? = null,

    @Json(name = "width")
    val width: BigDecimal? = null,

    @Json(name = "type")
    val type: BigDecimal? = null
)
