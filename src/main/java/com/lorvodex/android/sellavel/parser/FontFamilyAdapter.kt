/*
 * Converts font family names through FontFamily.findByStyle and writes the style field back;
 * findByStyle decides how an unknown name is handled.
 */
package com.lorvodex.android.sellavel.parser

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.lorvodex.android.sellavel.data.FontFamily

class FontFamilyAdapter {
    @FromJson
    fun fromJson(type: String): FontFamily {
        return FontFamily.findByStyle(type)
    }

    @ToJson
    fun toJson(style: FontFamily): String {
        return style.style
    }
}
