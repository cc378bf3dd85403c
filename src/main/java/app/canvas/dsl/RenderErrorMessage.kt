/*
 * Builds the render-error log text as template(name_version) error=message, reading the renderer's
 * template when invoked rather than when constructed.
 */
package app.canvas.dsl

import com.lorvodex.android.sellavel.internal.DslRendererImpl

class RenderErrorMessage(
    private val renderer: DslRendererImpl,
    private val error: Throwable
) : Function0<String> {
    override fun invoke(): String {
        val sb = StringBuilder("Render template(")
        sb.append(renderer.template.name).append('_')
        sb.append(renderer.template.version).append(") error=")
        return sb.append(error.message).toString()
    }
}
