/*
 * Holds a button's normal, pressed and disabled state colours and its enabled flag, each with a
 * default, on top of TextAttributes.
 */
package com.lorvodex.android.sellavel.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ButtonAttributes(
    @Json(name = "normal") var normalStateColor: StateColor = StateColor(),
    @Json(name = "pressed") var pressedStateColor: StateColor = StateColor(),
    @Json(name = "disabled") var disabledStateColor: StateColor = StateColor(),

    @Json(name = "enabled")
    var enable: Boolean = true
) : TextAttributes()
