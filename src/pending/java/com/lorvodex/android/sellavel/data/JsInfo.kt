package com.lorvodex.android.sellavel.data

import json.stream.Json
import json.stream.JsonClass

/**
 * 组件json级js字段
 */
@JsonClass(generateAdapter = true)
data class JsInfo(
        @Json(name = "path") val path: String? = null
)
