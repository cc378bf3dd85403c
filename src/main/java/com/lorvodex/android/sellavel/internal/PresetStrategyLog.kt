/*
 * Builds the preset-strategy log message, in which the strategy comes from spec.source and the
 * presetPath label is filled from spec.version.
 */
package com.lorvodex.android.sellavel.internal

import app.template.TemplateSpec

class PresetStrategyLog(
    private val spec: TemplateSpec,
) : Function0<String> {
    override fun invoke(): String {
        return "loadTemplate: try preset strategy=${spec.source} " + "presetPath=${spec.version}"
    }
}
