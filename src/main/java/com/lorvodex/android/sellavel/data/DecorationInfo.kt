package com.lorvodex.android.sellavel.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 装饰信息描述类
 */
@JsonClass(generateAdapter = true)
data class DecorationInfo(
        @property:Json(name = "color") val color: String = "",
        @property:Json(name = "leading") val leading: String = "0pt",
        @property:Json(name = "trailing") val trailing: String = "0pt",
        @property:Json(name = "style") val style: String = "normal"
)
