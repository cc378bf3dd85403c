package com.lorvodex.android.sellavel.parser

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.lorvodex.android.sellavel.data.FontStyle2

/**
 * Looks a font up by its style name; the style string is written back.
 */
class FontFamilyAdapter {
    @FromJson
    fun fromJson(type: String): FontStyle2 {
        return FontStyle2.findByStyle(type)
    }

    @ToJson
    fun toJson(style: FontStyle2): String {
        return style.style
    }
}
