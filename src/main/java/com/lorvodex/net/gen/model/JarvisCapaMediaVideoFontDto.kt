/*
 * Holds one JSON object's six fields as nullable values that default to null, so the object parses
 * with any subset of its keys.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Because this data class has an Array property, equals and hashCode compare topics by reference,
 * not by contents.
 */
@JsonClass(generateAdapter = true)
data class JarvisCapaMediaVideoFontDto (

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
    val topics: Array<com.lorvodex.net.gen.model.JarvisCapaTopicDTO>? = null
)
