/*
 * Maps image span alignment strings to VerticalAlignment values.
 */
package com.lorvodex.android.sellavel.parser

import canvas.style.VerticalAlignment
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class ImageSpanAlignAdapter {
    @FromJson
    fun fromJson(type: String): VerticalAlignment {
        // Only "baseline" and "bottom" are matched; every other string, including empty or
        // misspelt ones, becomes CENTER.
        return when(type){
            "baseline" -> VerticalAlignment.BASELINE
            "bottom" -> VerticalAlignment.BOTTOM
            else -> VerticalAlignment.CENTER
        }
    }

    @ToJson
    fun toJson(style: VerticalAlignment): String {
        return ""
    }

}
