package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Jarvis data model
 *
 */
@JsonClass(generateAdapter = true)
data class JarvisLiveUserStatusResp(
    @Json(name = "room_id")
    val roomId: String? = null,
    @Json(name = "user_id")
    val userId: String? = null,
    @Json(name = "live_status")
    val liveStatus: kotlin.Int? = null,
    @Json(name = "live_link")
    val liveLink: String? = null,
    @Json(name = "start_time")
    val startTime: java.math.BigDecimal? = null,
    @Json(name = "has_red_packet")
    val hasRedPacket: kotlin.Boolean? = null,
    @Json(name = "has_goods")
    val hasGoods: kotlin.Boolean? = null,
    @Json(name = "has_draw")
    val hasDraw: kotlin.Boolean? = null
)
