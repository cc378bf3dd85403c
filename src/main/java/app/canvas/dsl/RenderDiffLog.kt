/*
 * Supplies the diff-render log line for a renderer and its data item.
 */
package app.canvas.dsl

import com.google.gson.JsonObject
import com.lorvodex.android.sellavel.internal.DslRendererImpl

/**
 * 渲染差异日志
 * 记录diff渲染的差异
 */
class RenderDiffLog(
    private val renderer: DslRendererImpl,
    private val cacheKey: String?,
    private val item: Any?
) : () -> String {
    /**
     * $renderer prints the renderer's toString; a null cacheKey prints "null", and a null item
     * reports false.
     */
    override fun invoke(): String {
        return "renderWithDiffNew=$renderer CanvasNodeOpt diff渲染｜${renderer.template.name} " +
                "dataId=$cacheKey data_is_json_object=${item is JsonObject}"
    }
}
