/*
 * Supplies a fixed log message stating that enableDownloadPriority is true.
 */
package com.lorvodex.android.sellavel.internal

class DownloadPriorityEnabledLog : Function0<String> {
    override fun invoke(): String {
        return "==> enableDownloadPriority is true"
    }
}
