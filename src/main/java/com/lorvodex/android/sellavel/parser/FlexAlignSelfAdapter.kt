/*
 * Converts align-self strings to Gesture subtypes, each carrying the matching FlexAlignType, and
 * writes them back by subtype.
 */
package com.lorvodex.android.sellavel.parser

import canvas.style.Gesture
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.facebook.yoga.YogaAlign as FlexAlignType

class FlexAlignSelfAdapter {
    @FromJson
    fun fromJson(value: String): Gesture? {
        // Five exact, case-sensitive values are known; any other string decodes to null.
        return when (value) {
            "flex_start" -> Gesture.Pinch(FlexAlignType.FLEX_START)
            "flex_end" -> Gesture.Swipe(FlexAlignType.FLEX_END)
            "center" -> Gesture.LongPress(FlexAlignType.CENTER)
            "stretch" -> Gesture.Rotate(FlexAlignType.STRETCH)
            "baseline" -> Gesture.Tap(FlexAlignType.BASELINE)
            else -> null
        }
    }

    @ToJson
    fun toJson(flexAlignSelf: Gesture?): String {
        // A null or unlisted Gesture writes an empty string.
        return when (flexAlignSelf) {
            is Gesture.Pinch -> "flex_start"
            is Gesture.Swipe -> "flex_end"
            is Gesture.LongPress -> "center"
            is Gesture.Rotate -> "stretch"
            is Gesture.Tap -> "baseline"
            else -> ""
        }
    }
}
