/*
 * Returns a fixed destroy-error message each time it is invoked.
 */
package com.lorvodex.android.sellavel.internal

internal class DestroyErrorMessage(private val message: String) : () -> Any? {
    override fun invoke(): Any {
        return message
    }
}
