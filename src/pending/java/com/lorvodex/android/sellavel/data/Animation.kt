package com.lorvodex.android.sellavel.data

import json.stream.Json
import json.stream.JsonClass

/**
 * Both fields are optional. A missing path gives "" and a missing trigger gives true.
 */
@JsonClass(generateAdapter = true)
data class Animation(
    @Json(name = "path")
    val path: String = "",
    @Json(name = "trigger")
    val trigger: Boolean = true,
)
