/*
 * Delegates string-to-Visibility conversion to Visibility.Factory.fromValue and writes the value
 * field back when encoding.
 */
package com.lorvodex.android.sellavel.parser

import canvas.style.Visibility
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class ViewVisibilityAdapter {
    @FromJson
    fun fromJson(value: String): Visibility {
        return Visibility.Factory.fromValue(value)
    }

    @ToJson
    fun toJson(viewVisibility: Visibility): String {
        return viewVisibility.value
    }
}
