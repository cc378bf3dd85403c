/*
 * Supplies a fixed log message string through a string-returning function object.
 */
package com.lorvodex.android.sellavel.internal

internal object LegacyShortIOMessage : () -> String {
    override fun invoke(): String = "DSL 解压使用原有 executeShortIO 策略"
}
