package app.canvas.dsl

import com.google.gson.JsonObject
import com.lorvodex.android.sellavel.internal.DslRendererImpl

class RenderStartLog(
    val renderer: DslRendererImpl,
    val templateName: String,
    val data: Any?
) : Function0<String> {
    override fun invoke(): String {
        // Reports only whether data is a Gson JsonObject, never its contents.
        return "==========>${renderer.template.name}_${renderer.template.version}_${templateName} renderAwaitNewr=${renderer} rendering data_is_json_object=${data is JsonObject} <======"
    }
}
