/*
 * Four colour strings, light and dark for background and text, read from snake_case JSON keys;
 * each defaults to an empty string when absent.
 */
package com.lorvodex.android.sellavel.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StateColor(
    @Json(name = "background_color")
    var backgroundColor: String = "",
    @Json(name = "background_color_dark")
    var backgroundColorDark: String = "",
    @Json(name = "text_color")
    var textColor: String = "",
    @Json(name = "text_color_dark")
    var textColorDark: String = ""
)
