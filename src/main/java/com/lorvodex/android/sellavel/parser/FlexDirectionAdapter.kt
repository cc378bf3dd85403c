package com.lorvodex.android.sellavel.parser

import canvas.style.Marker2
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.facebook.yoga.YogaFlexDirection as FlexDirectionType

/**
 * Each Marker2 subtype carries one FlexDirectionType and maps back by subtype. Unknown strings
 * decode to null.
 */
class FlexDirectionAdapter {
    @FromJson
    fun fromJson(value: String): Marker2? {
        return return when (value) {
            "column" -> Marker2.StartMarker(FlexDirectionType.COLUMN)
            "row" -> Marker2.EndMarker(FlexDirectionType.ROW)
            "column_reverse" -> Marker2.MiddleMarker(FlexDirectionType.COLUMN_REVERSE)
            "row_reverse" -> Marker2.AnchorMarker(FlexDirectionType.ROW_REVERSE)
            else -> null
        }
    }

    @ToJson
    fun toJson(flexDirection: Marker2?): String {
        // Branch order does not matter here; null writes an empty string.
        return when (flexDirection) {
            is Marker2.EndMarker -> "row"
            is Marker2.StartMarker -> "column"
            is Marker2.MiddleMarker -> "column_reverse"
            is Marker2.AnchorMarker -> "row_reverse"
            else -> ""
        }
    }
}
