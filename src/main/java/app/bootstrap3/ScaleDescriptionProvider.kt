/*
 * Builds a one-line description from the host's density and the template package's name and
 * version. The text is rebuilt on every call, so it always shows the current values.
 */
package app.bootstrap3

import app.canvas.dsl.CanvasHost
import app.template.TemplatePackageSource

class ScaleDescriptionProvider(
    private val scaleInfo: CanvasHost,
    private val yogaConfig: TemplatePackageSource
) : () -> Any? {
    override fun invoke(): Any? {
        // Text is "yoga倍数缩放|scale=<density>|<name>_<version>".
        val sb = StringBuilder()
        sb.append("yoga倍数缩放|scale=")
        sb.append(scaleInfo.density)
        sb.append('|')
        sb.append(yogaConfig.name).append('_')
        return sb.append(yogaConfig.version).toString()
    }
}
