/*
 * Builds on demand a log message reporting that a spec's template was loaded from the database,
 * with the spec name and the entity's version.
 */
package com.lorvodex.android.sellavel.internal

import app.template.TemplateEntity
import app.template.TemplateSpec

class DbTemplateLoadedLog(
    private val spec: TemplateSpec,
    private val entity: TemplateEntity,
) : Function0<String> {
    override fun invoke(): String {
        return "loadTemplate: loaded from DB name=${spec.name} version=${entity.version}"
    }
}
