package app.canvas.dsl

import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.internal.DslRendererImpl

/** [DslRendererImpl] - 构建渲染配置 Function0 */
internal class RendererConfigProvider(
    private val renderer: DslRendererImpl
) : Function0<RenderConfig> {
    /**
     * Component ids are snapshotted on each call, so a config reflects the components present at
     * that moment.
     */
    override fun invoke() = RenderConfig(
        componentIds = SellaVel.getInstance().snapshotComponents(),
        creator = renderer.componentFactory
    )
}
