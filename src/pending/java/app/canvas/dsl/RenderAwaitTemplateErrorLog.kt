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
        builder.append(renderer.template.version).append(") error=")
        return builder.append(error.message).toString()
    }
}
