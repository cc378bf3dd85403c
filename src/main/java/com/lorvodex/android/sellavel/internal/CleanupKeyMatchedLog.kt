/*
 * Lazily builds the log line for a template that failed validation because its cleanup key
 * matched.
 */
package com.lorvodex.android.sellavel.internal

class CleanupKeyMatchedLog(
    private val key: String,
) : Function0<String> {
    override fun invoke(): String {
        return "isTemplateValid: false, cleanup key matched $key"
    }
}
