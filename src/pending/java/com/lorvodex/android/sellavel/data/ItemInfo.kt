package com.lorvodex.android.sellavel.data

import json.stream.Json
import json.stream.JsonClass

/**
 * 组件json级数字段
 */
@JsonClass(generateAdapter = true)
data class ItemInfo(
        @property:Json(name = "name") val itemType: String = "",
        @property:Json(name = "templates") val itemInfo: Map<Any, Map<Any, Any?>> = emptyMap()
)
