/*
 * Builds the error text logged when binding a rendered tree fails. It names the renderer's
 * template as name_version and appends the error's string form.
 */
package app.canvas.dsl

import com.lorvodex.android.sellavel.internal.DslRendererImpl

class ProcessRenderSuccessLogger(private val renderer: DslRendererImpl, private val error: Throwable) : () -> Any? {

    override fun invoke() = buildString {
        append("CanvasNodeOpt processRenderSuccess异常")
        append(" template(").append(renderer.template.name).append('_').append(renderer.template.version)
            .append(") error=").append(error)
    }
}
