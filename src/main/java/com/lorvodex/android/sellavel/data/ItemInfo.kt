package com.lorvodex.android.sellavel.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 组件json级数字段
 */
@JsonClass(generateAdapter = true)
data class ItemInfo(
        @property:Json(name = "name") val itemType: String = "",
        @property:Json(name = "templates") val itemInfo: Map<Any, Map<Any, Any?>> = emptyMap()
)
