/*
 * Holds one JarvisCapaBgm record with seven required, non-null properties and no defaults;
 * musicDuration is a BigDecimal so decimal values keep their exact digits.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class JarvisCapaBgm(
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
