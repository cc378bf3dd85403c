/*
 * Builds a render error message that names the renderer's template as name_version, followed by
 * the error's string form.
 */
package app.canvas.dsl

import com.lorvodex.android.sellavel.internal.DslRendererImpl

class RenderFailureLogger(private val renderer: DslRendererImpl, private val error: Throwable) : () -> Any? {

    override fun invoke() = buildString {
        append("CanvasNodeOpt Render template(")
        append(renderer.template.name).append('_').append(renderer.template.version).append(") error=").append(error)
    }
}
