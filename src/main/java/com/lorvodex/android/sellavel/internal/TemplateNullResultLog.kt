/*
 * Builds the log message for a load that returned null, with presetPath filled from spec.version.
 */
package com.lorvodex.android.sellavel.internal

import app.template.TemplateSpec

class TemplateNullResultLog(
    private val spec: TemplateSpec,
) : Function0<String> {
    override fun invoke(): String {
        return "loadTemplate: return null name=${spec.name} presetPath=${spec.version}"
    }
}
