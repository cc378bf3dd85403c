/*
 * Supplies a fixed log message string through a string-returning function object.
 */
package com.lorvodex.android.sellavel.internal

internal object ThreadPoolInitFailMessage : () -> String {
    override fun invoke(): String = "DSL 解压线程池初始化异常，回退到 executeShortIO 策略"
}
