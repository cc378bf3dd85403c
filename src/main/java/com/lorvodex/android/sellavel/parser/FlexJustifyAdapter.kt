/*
 * Converts justify-content strings to Decoration subtypes, each carrying the matching
 * FlexJustifyType, and writes them back by subtype. Six values are known, including space_evenly;
 * any other string decodes to null.
 */
package com.lorvodex.android.sellavel.parser

import canvas.style.Decoration
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.facebook.yoga.YogaJustify as FlexJustifyType

class FlexJustifyAdapter {
    @FromJson
    fun fromJson(value: String): Decoration? {
        return value?.let {
            // Exact, case-sensitive match, so "space-between" with a hyphen yields null.
            when (it) {
                "flex_start" -> Decoration.Dotted(FlexJustifyType.FLEX_START)
                "flex_end" -> Decoration.Dashed(FlexJustifyType.FLEX_END)
                "center" -> Decoration.Solid(FlexJustifyType.CENTER)
                "space_between" -> Decoration.Groove(FlexJustifyType.SPACE_BETWEEN)
                "space_around" -> Decoration.Double(FlexJustifyType.SPACE_AROUND)
                "space_evenly" -> Decoration.Ridge(FlexJustifyType.SPACE_EVENLY)
                else -> null
            }
        }
    }

    @ToJson
    fun toJson(flexJustifyContent: Decoration?): String {
        // A null or unlisted Decoration writes an empty string, so an unknown value read in does
        // not round-trip.
        return when (flexJustifyContent) {
            is Decoration.Dotted -> "flex_start"
            is Decoration.Dashed -> "flex_end"
            is Decoration.Solid -> "center"
            is Decoration.Groove -> "space_between"
            is Decoration.Double -> "space_around"
            is Decoration.Ridge -> "space_evenly"
            else -> ""
        }
    }
}
