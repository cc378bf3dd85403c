package com.lorvodex.android.sellavel.parser

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.lorvodex.android.sellavel.data.FontStyle

class TextStyleAdapter {
    @FromJson
    fun fromJson(type: String): FontStyle {
        // FontStyle.fromString decides how an unrecognised name is handled; the style string is
        // written back.
        return FontStyle.Companion.fromString(type)
    }

    @ToJson
    fun toJson(style: FontStyle): String {
        return style.style
    }
}
