/*
 * Has the same four nullable properties and JSON keys as Edith2PasserMediaMedia, but as a separate
 * type its values never equal that class's values.
 */
package com.lorvodex.net.gen.model

import java.math.BigDecimal
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2PasserMediaMedias (
    @Json(name = "type")
    val type: BigDecimal? = null,
    @Json(name = "raw_data")
    val rawData: String? = null,
    @Json(name = "file_id")
    val fileId: String? = null,
    @Json(name = "url")
    val url: String? = null
)
