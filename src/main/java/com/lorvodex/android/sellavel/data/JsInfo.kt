package com.lorvodex.android.sellavel.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 组件json级js字段
 */
@JsonClass(generateAdapter = true)
data class JsInfo(
        @Json(name = "path") val path: String? = null
)
