/*
 * Builds a log line lazily for the canvas-node decision. It holds the template's name_version, the
 * flag passed in and the package's bizComponents, which are written as "null" when the package or
 * its components are absent.
 */
package render

import app.template.TemplatePackageSource
import com.lorvodex.android.sellavel.data.TemplatePackage

class CanvasNodeOptMessage(
    private val template: TemplatePackageSource,
    private val enableCanvasNodeOpt: Boolean,
    private val templatePackage: TemplatePackage?
) : () -> String {
    override fun invoke(): String {
        return buildString {
            append("templateId=")
            this.append(template.name).append('_')
            this.append(template.version).append(" enableCanvasNodeOpt=")
            append(enableCanvasNodeOpt)
            append(" bizComponents=")
            append(templatePackage?.bizComponents)
            append(" evalFileExist=true")
        }
    }
}
