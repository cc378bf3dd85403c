/*
 * Maps span gravity strings to the VerticalPosition whose v field equals them exactly. Any
 * unmatched string becomes BOTTOM, and v is written back, so matched values round-trip.
 */
package com.lorvodex.android.sellavel.parser

import canvas.style.VerticalPosition
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class SpanGravityAdapter {
    @FromJson
    fun fromJson(gravityStr: String): VerticalPosition {
        return VerticalPosition.values().firstOrNull { it.v == gravityStr } ?: VerticalPosition.BOTTOM
    }

    @ToJson
    fun toJson(gravity: VerticalPosition): String {
        return gravity.v
    }

}
