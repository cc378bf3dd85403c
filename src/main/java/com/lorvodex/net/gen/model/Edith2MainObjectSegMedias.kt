/*
 * Media entry with the same four optional fields as Edith2MainObjectSegMedia: numeric type, raw
 * data, file id and URL.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class Edith2MainObjectSegMedias(
    @Json(name = "type") val type: BigDecimal? = null,
    @Json(name = "raw_data") val rawData: String? = null,
    @Json(name = "file_id") val fileId: String? = null,
    @Json(name = "url") val url: String? = null,
)
