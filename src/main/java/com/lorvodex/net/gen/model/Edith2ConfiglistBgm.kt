/*
 * Holds one background-music entry. All seven properties are non-null and have no defaults, so
 * every JSON key must be present and non-null, and music_duration is kept as a BigDecimal.
 */
package com.lorvodex.net.gen.model

import java.math.BigDecimal
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2ConfiglistBgm(
    @Json(name = "music_id")
    val musicId: String,
    @Json(name = "name")
    val name: String,
    @Json(name = "music_duration")
    val musicDuration: BigDecimal,
    @Json(name = "md5sum")
    val md5sum: String,
    @Json(name = "url")
    val url: String,
    @Json(name = "img")
    val img: String,
    @Json(name = "singer")
    val singer: String
)
