package app.canvas.dsl

import androidx.fragment.app.g
import com.lorvodex.android.sellavel.internal.DslRendererImpl

/**
 * Starts with the prefix and template name; the returned text comes from g.d and then u_2.b with
 * the error.
 */
class RenderAwaitTemplateErrorLog(val renderer: DslRendererImpl, val error: Throwable) : () -> String {
    override fun invoke(): String {
        val builder = StringBuilder("renderAwait template(")
        builder.append(renderer.template.name).append('_')
        g.d(renderer.template, builder, ") error=")
        return builder.append(error.message).toString()
    }
}
