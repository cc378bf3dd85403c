/*
 * Supplies a fixed log message for successful thread pool initialisation, as a function.
 */
package com.lorvodex.android.sellavel.internal

object ThreadPoolInitSuccessMessage : () -> String {
    override fun invoke(): String {
        return "DSL 解压线程池初始化成功，线程数=10"
    }
}
