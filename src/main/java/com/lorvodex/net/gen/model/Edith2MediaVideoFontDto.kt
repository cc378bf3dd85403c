/*
 * Holds a font entry's id, url, icon, md5, type and topics, all nullable with null defaults,
 * mapped to JSON by Edith2MediaVideoFontDtoJsonAdapter under the same key names.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2MediaVideoFontDto(
    @Json(name = "id")
    val id: java.math.BigDecimal? = null,
    @Json(name = "url")
    val url: kotlin.String? = null,
    @Json(name = "icon")
    val icon: kotlin.String? = null,
    @Json(name = "md5")
    val md5: kotlin.String? = null,
    @Json(name = "type")
    val type: java.math.BigDecimal? = null,
    @Json(name = "topics")
    val topics: Array<Edith2ConfiglistTopicDTO>? = null
)
