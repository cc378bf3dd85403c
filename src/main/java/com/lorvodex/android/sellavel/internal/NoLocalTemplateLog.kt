/*
 * Builds the log message for a spec that has no local template available.
 */
package com.lorvodex.android.sellavel.internal

import app.template.TemplateSpec

class NoLocalTemplateLog(
    private val spec: TemplateSpec,
) : Function0<String> {
    override fun invoke(): String {
        return "loadTemplate: no local template name=${spec.name}"
    }
}
