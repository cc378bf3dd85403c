/*
 * Supplies a fixed log message for failed thread pool initialisation, as a function.
 */
package com.lorvodex.android.sellavel.internal

object ThreadPoolInitFailureMessage : () -> String {
    override fun invoke(): String {
        return "DSL 解压线程池初始化失败，回退到 executeShortIO 策略"
    }
}
