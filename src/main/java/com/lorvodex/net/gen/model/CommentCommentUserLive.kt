package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Model
 *
 */
@JsonClass(generateAdapter = true)
public data class CommentCommentUserLive(
  @Json(name = "live_status")
  public val liveStatus: Int,
  @Json(name = "has_red_packet")
  public val hasRedPacket: Boolean,
  @Json(name = "has_goods")
  public val hasGoods: Boolean,
  @Json(name = "has_draw")
  public val hasDraw: Boolean,
  @Json(name = "room_id")
  public val roomId: String? = null,
  @Json(name = "user_id")
  public val userId: String? = null,
  @Json(name = "live_link")
  public val liveLink: String? = null,
  @Json(name = "start_time")
  public val startTime: String? = null,
)
