/*
 * Maps each font style string to a font asset path, with AUTO as the fallback entry.
 */
package com.lorvodex.android.sellavel.data

/**
 * style 为单独定义的字符串，不使用 name() 方法
 */
enum class FontFamily(val style: String, val fontPath: String) {
    AUTO("auto", ""),
    NUMBER("number", "fonts/REDNumber-Medium.ttf"),
    NUMBER_BOLD("number_bold", "fonts/REDNumber-Bold.otf"),
    RED_NUMBER("red_number", "fonts/REDNumber-Medium.ttf");

    companion object {
        /**
         * Scans entries in declaration order; an unmatched style, including one differing only in
         * case, returns AUTO.
         */
        fun findByStyle(style: String): FontFamily {
            values().forEach {
                if (it.style == style) return it
            }
            return AUTO
        }
    }
}
