/*
 * Holds four JSON fields as nullable values that default to null, so the object parses with any
 * subset of its keys.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JarvisCapaModelTestResource (

    @Json(name = "key")
    val key: kotlin.String? = null,

    @Json(name = "md5")
    val md5: kotlin.String? = null,

    @Json(name = "type")
    val type: java.math.BigDecimal? = null,

    @Json(name = "url")
    val url: kotlin.String? = null
)
