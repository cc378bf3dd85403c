/*
 * Formats a log line on invoke from template name and version, the biz switch key and the chosen
 * render level, for example "templateId=a_3 bizSwitchKey:k=" followed by that level.
 */
package app.config2

import app.template.TemplatePackageSource

class TemplateIdMessage(
    val template: TemplatePackageSource,
    val bizSwitchKey: String,
    val specificLevel: RenderOptLevel,
) : () -> Any {
    override fun invoke(): Any {
        return "templateId=${template.name}_${template.version} bizSwitchKey:$bizSwitchKey=$specificLevel"
    }
}
