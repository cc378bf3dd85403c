/*
 * Stand-in for the Samsung Health Data SDK (com.samsung.android.sdk.health.data, not served by any registry):
 * the SDK's internal entry lookup (minified d2) that its own aggregate suppliers (request.*RequestSupplier) call.
 */
package com.samsung.android.sdk.health.data

/**
 * Finds the SDK's entry of class [type] registered for the data type whose [field] equals [value] ([key] names it).
 * The stand-in holds no such registry, so it finds none and callers use their fallback code.
 */
object d2_2 {
    @JvmStatic
    fun a(key: String, field: String, value: String, type: Class<*>): Any? = null
}
