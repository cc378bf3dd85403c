/*
 * Holds the four optional fields of a media entry, each defaulting to null; @JsonClass has Moshi
 * pair it with Edith2MediaResponseMediasJsonAdapter.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2MediaResponseMedias(
    @Json(name = "type")
    val type: java.math.BigDecimal? = null,
    @Json(name = "raw_data")
    val rawData: kotlin.String? = null,
    @Json(name = "file_id")
    val fileId: kotlin.String? = null,
    @Json(name = "url")
    val url: kotlin.String? = null
)
