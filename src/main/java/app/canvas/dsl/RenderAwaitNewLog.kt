package app.canvas.dsl

import com.lorvodex.android.sellavel.internal.DslRendererImpl

/**
 * Builds a completion log line from the renderer's template name and version, the given template
 * name, and the renderer's toString form; a null name prints as null.
 */
class RenderAwaitNewLog(val renderer: DslRendererImpl, val templateName: String?) : () -> String {
    override fun invoke(): String {
        val builder = StringBuilder("==========>")
        builder.append(renderer.template.name).append('_')
        return builder.append(renderer.template.version)
            .append('_').append(templateName)
            .append(" renderAwaitNew==").append(renderer)
            .append(" done <======").toString()
    }
}
