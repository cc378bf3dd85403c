package com.lorvodex.android.sellavel.parser

import canvas.style.FlexAlignItems
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.facebook.yoga.YogaAlign as FlexAlignType

/**
 * Each FlexAlignItems subtype carries one FlexAlignType; the subtype alone picks the string written
 * back. Unlike align-content there are no space values. Unknown strings decode to null.
 */
class FlexAlignItemsAdapter {
    @FromJson
    fun fromJson(value: String): FlexAlignItems? {
        return value?.let {
            when (it) {
                "flex_start" -> FlexAlignItems.FlexStart(FlexAlignType.FLEX_START)
                "flex_end" -> FlexAlignItems.FlexEnd(FlexAlignType.FLEX_END)
                "center" -> FlexAlignItems.Center(FlexAlignType.CENTER)
                "stretch" -> FlexAlignItems.Stretch(FlexAlignType.STRETCH)
                "baseline" -> FlexAlignItems.Baseline(FlexAlignType.BASELINE)
                else -> null
            }
        }
    }

    @ToJson
    fun toJson(flexAlignItems: FlexAlignItems?): String {
        // Null or an unmatched subtype writes an empty string.
        return when (flexAlignItems) {
            is FlexAlignItems.FlexStart -> "flex_start"
            is FlexAlignItems.FlexEnd -> "flex_end"
            is FlexAlignItems.Center -> "center"
            is FlexAlignItems.Stretch -> "stretch"
            is FlexAlignItems.Baseline -> "baseline"
            else -> ""
        }
    }
}
