package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

/**
 * Jarvis data model
 *
 */
@JsonClass(generateAdapter = true)
data class JarvisLocationDescInfo(
    @Json(name = "location_id")
    val locationId: String? = null,
    @Json(name = "id")
    val id: String? = null,
    @Json(name = "type")
    val type: String? = null,
    @Json(name = "name")
    val name: String? = null,
    @Json(name = "subtitle")
    val subtitle: String? = null,
    @Json(name = "image")
    val image: String? = null,
    @Json(name = "link")
    val link: String? = null,
    @Json(name = "followed")
    val followed: Boolean? = null,
    @Json(name = "latitude")
    val latitude: java.math.BigDecimal? = null,
    @Json(name = "longitude")
    val longitude: java.math.BigDecimal? = null,
    @Json(name = "poi_type")
    val poiType: java.math.BigDecimal? = null,
    @Json(name = "can_score")
    val canScore: Boolean? = null,
    @Json(name = "topic")
    val topic: JarvisTopicInfo? = null,
    @Json(name = "ui_type")
    val uiType: String? = null
)
