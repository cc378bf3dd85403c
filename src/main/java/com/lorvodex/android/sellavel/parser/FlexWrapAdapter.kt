/*
 * Maps "nowrap", "wrap" and "wrap_reverse" to the three Badge subtypes carrying the matching
 * FlexWrapType, and back by subtype. Other strings decode to null, and null writes an empty
 * string.
 */
package com.lorvodex.android.sellavel.parser

import canvas.style.Badge
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.facebook.yoga.YogaWrap as FlexWrapType

class FlexWrapAdapter {
    @FromJson
    fun fromJson(value: String): Badge? {
        return return when (value) {
            "nowrap" -> Badge.TextBadge(FlexWrapType.NO_WRAP)
            "wrap" -> Badge.IconBadge(FlexWrapType.WRAP)
            "wrap_reverse" -> Badge.DotBadge(FlexWrapType.WRAP_REVERSE)
            else -> null
        }
    }

    @ToJson
    fun toJson(flexWrap: Badge?): String {
        return when (flexWrap) {
            is Badge.TextBadge -> "nowrap"
            is Badge.IconBadge -> "wrap"
            is Badge.DotBadge -> "wrap_reverse"
            else -> ""
        }
    }
}
