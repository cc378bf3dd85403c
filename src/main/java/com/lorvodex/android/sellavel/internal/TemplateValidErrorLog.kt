/*
 * Builds the validation-error log message from the throwable's message, which appears as null when
 * the throwable has none.
 */
package com.lorvodex.android.sellavel.internal

class TemplateValidErrorLog(
    private val error: Throwable,
) : Function0<String> {
    override fun invoke(): String {
        return StringBuilder()
            .append("isTemplateValid: error ")
            .append(error.message)
            .toString()
    }
}
