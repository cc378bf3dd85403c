/*
 * Builds the log text for clearing a template's delete mark, ending with that template's
 * directory.
 */
package app.dsl

import app.template.TemplatePackageSource

internal class TemplateDeleteFlagLogger(template: TemplatePackageSource) : Function0<String> {
    private val template: TemplatePackageSource = template

    override fun invoke(): String {
        return "模板清除delete标记:${template.directory}"
    }
}
