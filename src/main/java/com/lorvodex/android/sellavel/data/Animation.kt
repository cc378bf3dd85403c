/*
 * Names an animation by path and trigger flag, defaulting to empty path and true.
 */
package com.lorvodex.android.sellavel.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Animation(
    @Json(name = "path")
    val path: String = "",
    @Json(name = "trigger")
    val trigger: Boolean = true,
)
