/*
 * Returns a fixed tag lookup error message each time it is invoked.
 */
package com.lorvodex.android.sellavel.internal

internal class TagErrorMessage(private val message: String) : () -> Any? {
    override fun invoke(): Any {
        return message
    }
}
