package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 单一视频动画响应
 *
 * @property videoAnimation 数据
 */
@JsonClass(generateAdapter = true)
data class Edith2SingleVideoAnimationResponse(
    @Json(name = "video_animation")
    val videoAnimation: Edith2VideoAnimation? = null,
)
