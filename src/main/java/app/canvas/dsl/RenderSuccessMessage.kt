/*
 * Success log text that names only the template name, without its version, read on each invoke.
 */
package app.canvas.dsl

import com.lorvodex.android.sellavel.internal.DslRendererImpl

/** 渲染成功日志 */
internal class RenderSuccessMessage(
    private val renderer: DslRendererImpl
) : Function0<String> {
    override fun invoke() = "CanvasNodeOpt渲染成功｜" + renderer.template.name
}
