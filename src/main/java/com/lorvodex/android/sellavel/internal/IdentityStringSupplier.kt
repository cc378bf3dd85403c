/*
 * Wraps a fixed string as a nullable-string supplier that returns it unchanged on every call.
 */
package com.lorvodex.android.sellavel.internal

class IdentityStringSupplier(private val value: String) : () -> String? {
    override fun invoke(): String? = value
}
