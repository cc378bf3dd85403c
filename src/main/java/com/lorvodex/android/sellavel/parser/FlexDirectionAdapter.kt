/*
 * Converts the four flex-direction strings to FlexDirection subtypes and back; wrapping values are
 * handled elsewhere.
 */
package com.lorvodex.android.sellavel.parser

import canvas.style.FlexDirection
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.facebook.yoga.YogaFlexDirection as FlexDirectionType

/**
 * Each FlexDirection subtype carries one FlexDirectionType and maps back by subtype. Unknown strings
 * decode to null.
 */
class FlexDirectionAdapter {
    @FromJson
    fun fromJson(value: String): FlexDirection? {
        // Matching is exact and case-sensitive, so "Row" or " row" decode to null.
        return return when (value) {
            "column" -> FlexDirection.Column(FlexDirectionType.COLUMN)
            "row" -> FlexDirection.Row(FlexDirectionType.ROW)
            "column_reverse" -> FlexDirection.ColumnReverse(FlexDirectionType.COLUMN_REVERSE)
            "row_reverse" -> FlexDirection.RowReverse(FlexDirectionType.ROW_REVERSE)
            else -> null
        }
    }

    @ToJson
    fun toJson(flexDirection: FlexDirection?): String {
        // A null or unlisted subtype writes an empty string, so a value that decoded to null is
        // written back as "" rather than its original text.
        return when (flexDirection) {
            is FlexDirection.Row -> "row"
            is FlexDirection.Column -> "column"
            is FlexDirection.ColumnReverse -> "column_reverse"
            is FlexDirection.RowReverse -> "row_reverse"
            else -> ""
        }
    }
}
