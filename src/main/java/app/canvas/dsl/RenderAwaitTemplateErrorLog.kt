package app.canvas.dsl

import com.lorvodex.android.sellavel.internal.DslRendererImpl

/**
 * Starts with the prefix and the template's name and version, then the error's message.
 */
class RenderAwaitTemplateErrorLog(val renderer: DslRendererImpl, val error: Throwable) : () -> String {
    override fun invoke(): String {
        val builder = StringBuilder("renderAwait template(")
        builder.append(renderer.template.name).append('_')
        builder.append(renderer.template.version).append(") error=")
        return builder.append(error.message).toString()
    }
}
