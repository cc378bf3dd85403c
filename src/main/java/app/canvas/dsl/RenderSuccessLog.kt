/*
 * A log message for a successful diff render, including the renderer's string form and its
 * template name.
 */
package app.canvas.dsl

import com.lorvodex.android.sellavel.internal.DslRendererImpl

class RenderSuccessLog(val renderer: DslRendererImpl) : Function0<String> {
    override fun invoke(): String {
        val renderer = renderer
        return "renderWithDiffNew=${renderer} CanvasNodeOpt diff渲染成功｜${renderer.template.name}"
    }
}
