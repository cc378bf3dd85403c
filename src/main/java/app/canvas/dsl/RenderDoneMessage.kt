/*
 * Log text marking the end of rendering for the renderer's template, read as name_version when
 * invoked.
 */
package app.canvas.dsl

import com.lorvodex.android.sellavel.internal.DslRendererImpl

/** 渲染完成日志 */
internal class RenderDoneMessage(
    private val renderer: DslRendererImpl
) : Function0<String> {
    override fun invoke() = "CanvasNodeOpt==========>${renderer.template.name}_${renderer.template.version} rendering done <======"
}
