/*
 * Builds the log message for a template rejected because its minAndroidVersion exceeds the owner's
 * appVersion value. That value is read when the message is built, not at construction.
 */
package com.lorvodex.android.sellavel.internal

import app.template.TemplateEntity

class MinVersionMismatchLog(
    private val template: TemplateEntity,
    private val owner: UnifiedTemplateManager,
) : Function0<String> {
    override fun invoke(): String {
        return "isTemplateValid: false, minAndroidVersion=" +
            template.minAndroidVersion +
            " > appVersion=" +
            owner.appVersion.value +
            " name=" +
            template.name
    }
}
