/*
 * Function object that always returns the fixed message for a failed version name lookup.
 */
package com.lorvodex.android.sellavel.internal

object GetVersionNameFailedMessage : () -> String {

    override fun invoke(): String {
        return "get version name failed"
    }
}
