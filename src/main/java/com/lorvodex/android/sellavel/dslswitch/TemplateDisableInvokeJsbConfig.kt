/*
 * Wraps the per-template disable lists and reports whether a bridge method is disabled for a
 * template, combining a shared "all" entry with the template's own entry.
 */
package com.lorvodex.android.sellavel.dslswitch

import androidx.annotation.Keep

@Keep
data class TemplateDisableInvokeJsbConfig(
    val configs: List<TemplateDisableConfig> = emptyList()
) {
    fun isDisabled(templateName: String, moduleName: String, methodName: String): Boolean {
        fun checkConfig(config: TemplateDisableConfig): Boolean {
            // Matches both names exactly and case-sensitively, and an empty disable list matches
            // nothing.
            return config.disableList.any {
                it.moduleName == moduleName && it.methodName == methodName
            }
        }
        // The "all" entry applies to every template and is checked first
        return configs
            .firstOrNull { it.templateName == "all" }
            ?.let { checkConfig(it) } == true ||
                configs
                    .firstOrNull { it.templateName == templateName }
                    ?.let { checkConfig(it) } == true
    }
}
