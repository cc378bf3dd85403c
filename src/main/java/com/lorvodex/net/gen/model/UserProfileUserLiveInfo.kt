package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

/**
 * 直播数据信息
 */
@JsonClass(generateAdapter = true)
data class UserProfileUserLiveInfo(
    @Json(name = "room_id")
    val roomId: String? = null,
    @Json(name = "user_id")
    val userId: String? = null,
    @Json(name = "live_status")
    val liveStatus: Int? = null,
    @Json(name = "live_link")
    val liveLink: String? = null,
    @Json(name = "start_time")
    val startTime: BigDecimal? = null,
    @Json(name = "has_red_packet")
    val hasRedPacket: Boolean? = null,
    @Json(name = "has_goods")
    val hasGoods: Boolean? = null,
    @Json(name = "has_draw")
    val hasDraw: Boolean? = null
)
