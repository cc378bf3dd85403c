/*
 * Converts align-content strings to Command subtypes, each holding the matching FlexAlignType, and
 * converts them back, where the subtype alone picks the string written.
 */
package com.lorvodex.android.sellavel.parser

import canvas.style.Command
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.facebook.yoga.YogaAlign as FlexAlignType

class FlexAlignContentAdapter {
    @FromJson
    fun fromJson(value: String): Command? {
        return value?.let {
            // Exact, case-sensitive match over six values; anything else, e.g. "flex-start" with a
            // hyphen, yields null.
            when (it) {
                "flex_start" -> Command.Pause(FlexAlignType.FLEX_START)
                "flex_end" -> Command.Stop(FlexAlignType.FLEX_END)
                "center" -> Command.Start(FlexAlignType.CENTER)
                "stretch" -> Command.Seek(FlexAlignType.STRETCH)
                "space_around" -> Command.Resume(FlexAlignType.SPACE_AROUND)
                "space_between" -> Command.Cancel(FlexAlignType.SPACE_BETWEEN)
                else -> null
            }
        }
    }

    @ToJson
    fun toJson(flexJustifyContent: Command?): String {
        // A null or unlisted Command writes an empty string, so a value that decoded to null does
        // not round-trip.
        return when (flexJustifyContent) {
            is Command.Pause -> "flex_start"
            is Command.Stop -> "flex_end"
            is Command.Start -> "center"
            is Command.Seek -> "stretch"
            is Command.Resume -> "space_around"
            is Command.Cancel -> "space_between"
            else -> ""
        }
    }
}
