/*
 * Supplies, only when invoked, a log message for a spec whose database entity came back null even
 * though hasTemplate was true.
 */
package com.lorvodex.android.sellavel.internal

import app.template.TemplateSpec

class DbEntityMissingLog(
    private val spec: TemplateSpec,
) : Function0<String> {
    override fun invoke(): String {
        return "loadTemplate: hasTemplate=true but entity null name=${spec.name}"
    }
}
