/*
 * Log text marking the start of rendering for the renderer's template, read as name_version when
 * invoked.
 */
package app.canvas.dsl

import com.lorvodex.android.sellavel.internal.DslRendererImpl

/** 开始渲染日志 */
internal class RenderStartMessage(
    private val renderer: DslRendererImpl
) : Function0<String> {
    override fun invoke() = "CanvasNodeOpt==========>${renderer.template.name}_${renderer.template.version} start rendering <======"
}
