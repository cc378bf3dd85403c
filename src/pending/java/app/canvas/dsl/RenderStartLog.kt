package app.canvas.dsl

import com.lorvodex.android.sellavel.internal.DslRendererImpl

class RenderStartLog(
    private val impl: DslRendererImpl,
    private val enableRxHighPrioScheduler: Boolean,
) : () -> Any {
    /**
     * Builds the start-of-render log line only when the log task runs, so nothing is formatted
     * otherwise.
     */
    override fun invoke(): Any {
        val builder = StringBuilder("==========>")
        builder.append(impl.template.name).append('_')
        builder.append(impl.template.version).append(" enableRxHighPrioScheduler=")
        return androidx.appcompat.app.b_2.b(builder, enableRxHighPrioScheduler, " start rendering <======")
    }
}
