/*
 * Builds its message lazily on invoke; a null throwable prints as null.
 */
package com.lorvodex.android.sellavel.kitt.component

class ParseErrorMessage(val throwable: Throwable?) : () -> Any {

    override fun invoke(): Any {
        return "parse or download resource failed, throwable is ${throwable?.toString()}"
    }
}
