package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 视频配置
 *
 * @property image 视频封面
 */
@JsonClass(generateAdapter = true)
data class JarvisCapaVideoInfoConfig(

    @Json(name = "url") val url: String? = null,

    @Json(name = "image") val image: String? = null,
)
