/*
 * Builds a log message string that includes the given thread count.
 */
package com.lorvodex.android.sellavel.internal

internal class ThreadPoolInitMessage(
    private val threadCount: Int
) : () -> String {
    override fun invoke(): String = "DSL 解压线程池初始化，线程数=$threadCount"
}
