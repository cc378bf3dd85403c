/*
 * Media item of a segment value: a numeric type, raw data, a file id and a URL, all optional and
 * null by default.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class Edith2MainObjectSegMedia(
    @Json(name= "type") val type: BigDecimal? = null,
    @Json(name= "raw_data") val rawData: String? = null,
    @Json(name= "file_id") val fileId: String? = null,
    @Json(name= "url") val url: String? = null,
)
