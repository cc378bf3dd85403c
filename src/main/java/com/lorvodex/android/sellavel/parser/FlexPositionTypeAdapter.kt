/*
 * Maps "absolute" and "relative" to the two Overlay subtypes carrying the matching PositionType,
 * and back by subtype. Other strings decode to null, and null writes an empty string.
 */
package com.lorvodex.android.sellavel.parser

import canvas.style.Overlay
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.facebook.yoga.YogaPositionType as PositionType

class FlexPositionTypeAdapter {
    @FromJson
    fun fromJson(value: String): Overlay? {
        return return when (value) {
            "absolute" -> Overlay.TopOverlay(PositionType.ABSOLUTE)
            "relative" -> Overlay.BottomOverlay(PositionType.RELATIVE)
            else -> null
        }
    }

    @ToJson
    fun toJson(flexPositionType: Overlay?): String {
        return when (flexPositionType) {
            is Overlay.TopOverlay -> "absolute"
            is Overlay.BottomOverlay -> "relative"
            else -> ""
        }
    }
}
