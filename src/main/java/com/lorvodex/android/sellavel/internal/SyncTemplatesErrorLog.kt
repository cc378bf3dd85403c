package com.lorvodex.android.sellavel.internal

/**
 * Supplies the fixed log message for a failed template list sync.
 */
class SyncTemplatesErrorLog : Function0<String> {
    override fun invoke(): String {
        return "sync template list error"
    }
}
