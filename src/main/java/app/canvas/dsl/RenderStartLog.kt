/*
 * Build render-start log lines: RenderStartLog covers a renderer's template and its scheduler
 * flag, and RenderAwaitStartLog covers the awaited createComponent path.
 */
package app.canvas.dsl

import com.google.gson.JsonObject
import com.lorvodex.android.sellavel.internal.DslRendererImpl

class RenderStartLog(
    private val impl: DslRendererImpl,
    private val enableRxHighPrioScheduler: Boolean,
) : () -> Any {
    override fun invoke(): Any {
        val builder = StringBuilder("==========>")
        builder.append(impl.template.name).append('_')
        builder.append(impl.template.version).append(" enableRxHighPrioScheduler=")
        // With home, 3 and true this gives "==========>home_3 enableRxHighPrioScheduler=true start
        // rendering <======".
        return builder.append(enableRxHighPrioScheduler).append(" start rendering <======").toString()
    }
}

/**
 * Start line of renderAwaitNew (createComponent); RenderAwaitNewLog writes its done line.
 */
class RenderAwaitStartLog(
    val renderer: DslRendererImpl,
    val templateName: String?,
    val data: Any?
) : Function0<String> {
    override fun invoke(): String {
        // data_is_json_object is true only for a Gson JsonObject and false for null; a null
        // templateName prints as "null".
        return "==========>${renderer.template.name}_${renderer.template.version}_${templateName} renderAwaitNewr=${renderer} rendering data_is_json_object=${data is JsonObject} <======"
    }
}
