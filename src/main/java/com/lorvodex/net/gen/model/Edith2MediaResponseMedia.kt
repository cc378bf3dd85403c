/*
 * Describes one media item by a numeric type, raw data, a file id and a URL, all optional and null
 * by default.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class Edith2MediaResponseMedia(
    @param:Json(name = "type") val type: BigDecimal? = null,
    @param:Json(name = "raw_data") val rawData: String? = null,
    @param:Json(name = "file_id") val fileId: String? = null,
    @param:Json(name = "url") val url: String? = null
) {
    /**
     * Built by hand in the same layout a data class prints by default, and null fields show as
     * null.
     */
    override fun toString(): String {
        return buildString {
            append("Edith2MediaResponseMedia(type=")
            append(type)
            append(", rawData=")
            append(rawData)
            append(", fileId=")
            append(fileId)
            append(", url=")
            append(url)
            append(")")
        }
    }
}
