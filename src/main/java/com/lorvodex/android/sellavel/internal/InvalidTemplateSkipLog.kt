/*
 * Builds the log message for a local template that failed validation and was skipped, using the
 * separately passed name and the entity's version.
 */
package com.lorvodex.android.sellavel.internal

import app.template.TemplateEntity

class InvalidTemplateSkipLog(
    private val template: TemplateEntity,
    private val name: String,
) : Function0<String> {
    override fun invoke(): String {
        return "loadLocalTemplate: template invalid, skip name=$name version=${template.version}"
    }
}
