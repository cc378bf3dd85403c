/*
 * Moshi adapter that passes any decoded JSON value through unchanged and writes strings back
 * exactly as given.
 */
package com.lorvodex.android.sellavel.parser

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class AnyMoshiAdapter {
    @FromJson
    fun fromJson(value: Any): Any {
        if (value is String) {
        }
        return value
    }

    @ToJson
fun toJson(value: String): String {
        return value
    }
}
