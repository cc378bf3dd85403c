/*
 * Holds the four optional result lists of a page suggestion response (users, locations, goods and
 * live lessons), each defaulting to null when its key is absent, with @Json mapping the snake_case
 * keys.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JarvisCapaPageSuggestRes(
    @Json(name = "users")
    val users: Array<JarvisCapaUserInfo>? = null,
    @Json(name = "locations")
    val locations: Array<JarvisCapaLocationInfo>? = null,
    @Json(name = "goods")
    val goods: Array<JarvisCapaGoodInfo>? = null,
    @Json(name = "live_lessons")
    val liveLessons: Array<JarvisLiveProductInfo>? = null,
)
