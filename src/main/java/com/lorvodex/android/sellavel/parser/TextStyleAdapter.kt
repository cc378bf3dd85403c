package com.lorvodex.android.sellavel.parser

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.lorvodex.android.sellavel.data.FontStyle3

class TextStyleAdapter {
    @FromJson
    fun fromJson(type: String): FontStyle3 {
        // FontStyle3.fromString decides how an unrecognised name is handled; the style string is
        // written back.
        return FontStyle3.Companion.fromString(type)
    }

    @ToJson
    fun toJson(style: FontStyle3): String {
        return style.style
    }
}
