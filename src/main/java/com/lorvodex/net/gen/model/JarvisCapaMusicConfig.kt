/*
 * Holds four required strings from JSON. None has a default or is nullable, so a missing or null
 * key is rejected when parsing.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JarvisCapaMusicConfig (
    @Json(name = "cd_color")
    val cdColor: kotlin.String,

    @Json(name = "singer")
    val singer: kotlin.String,

    @Json(name = "performer")
    val performer: kotlin.String,

    @Json(name = "cd_icon")
    val cdIcon: kotlin.String

)
