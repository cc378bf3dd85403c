/*
 * Holds nullable locations, users and goods arrays, each defaulting to null when its JSON key is
 * absent.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JarvisCapaBatchGetLabelInfoResponse(
    @Json(name = "locations")
    val locations: Array<JarvisLocationDescInfo>? = null,
    @Json(name = "users")
    val users: Array<JarvisCapaUserInfo>? = null,
    @Json(name = "goods")
    val goods: Array<JarvisCapaGoodInfo>? = null
)
