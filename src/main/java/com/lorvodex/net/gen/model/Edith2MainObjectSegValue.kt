/*
 * Segment value grouping a numeric status, one media item, an array of media items and a feature,
 * each optional and null by default.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class Edith2MainObjectSegValue(
    @Json(name = "status")
    val status: BigDecimal? = null,
    @Json(name = "media")
    val media: Edith2MainObjectSegMedia? = null,
    @Json(name = "medias")
    val medias: Array<Edith2MainObjectSegMedias>? = null,
    @Json(name = "feature")
    val feature: Edith2MainObjectSegFeature? = null,
)
