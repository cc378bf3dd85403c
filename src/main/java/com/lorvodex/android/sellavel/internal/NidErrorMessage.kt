/*
 * Returns a fixed node-id lookup error message each time it is invoked.
 */
package com.lorvodex.android.sellavel.internal

internal class NidErrorMessage(private val message: String) : () -> Any? {
    override fun invoke(): Any {
        return message
    }
}
