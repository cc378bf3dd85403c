/*
 * Builds a new FallbackComponentFactory on each invoke. It passes a fresh snapshotComponents()
 * result from the SellaVel instance as primaryFactory and the renderer's own componentFactory as
 * fallbackFactory.
 */
package app.canvas.dsl

import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.internal.DslRendererImpl
import com.lorvodex.android.sellavel.render.Component

/** [DslRendererImpl] - 构建渲染配置 Function0 */
internal class RendererConfigProvider(
    private val renderer: DslRendererImpl
) : Function0<Component.ComponentFactory2> {
    override fun invoke(): Component.ComponentFactory2 = FallbackComponentFactory(
        primaryFactory = SellaVel.getInstance().snapshotComponents(),
        fallbackFactory = renderer.componentFactory
    )
}
