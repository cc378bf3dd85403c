/*
 * Builds, only when invoked, a log message that puts a fixed getComponentTree error label before
 * the throwable's message.
 */
package com.lorvodex.android.sellavel.kitt.js.module


class ComponentTreeErrorLog(throwable: Throwable) : () -> Any {
    private val error = throwable

    override fun invoke(): Any {
        val builder = StringBuilder("Error executing getComponentTree: ")
        return builder.append(error.message).toString()
    }
}
