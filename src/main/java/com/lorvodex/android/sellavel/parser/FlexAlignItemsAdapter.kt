package com.lorvodex.android.sellavel.parser

import canvas.style.Transition2
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.facebook.yoga.YogaAlign as FlexAlignType

/**
 * Each Transition2 subtype carries one FlexAlignType; the subtype alone picks the string written
 * back. Unlike align-content there are no space values. Unknown strings decode to null.
 */
class FlexAlignItemsAdapter {
    @FromJson
    fun fromJson(value: String): Transition2? {
        return value?.let {
            when (it) {
                "flex_start" -> Transition2.Bounce(FlexAlignType.FLEX_START)
                "flex_end" -> Transition2.Zoom(FlexAlignType.FLEX_END)
                "center" -> Transition2.Slide2(FlexAlignType.CENTER)
                "stretch" -> Transition2.Flip(FlexAlignType.STRETCH)
                "baseline" -> Transition2.Fade2(FlexAlignType.BASELINE)
                else -> null
            }
        }
    }

    @ToJson
    fun toJson(flexAlignItems: Transition2?): String {
        // Null or an unmatched subtype writes an empty string.
        return when (flexAlignItems) {
            is Transition2.Bounce -> "flex_start"
            is Transition2.Zoom -> "flex_end"
            is Transition2.Slide2 -> "center"
            is Transition2.Flip -> "stretch"
            is Transition2.Fade2 -> "baseline"
            else -> ""
        }
    }
}
