package app.canvas.dsl

import com.lorvodex.android.sellavel.internal.DslRendererImpl

/** [DslRendererImpl] - 始终返回 false 的 Function0 */
internal class FalseProvider(
    private val renderer: DslRendererImpl
) : Function0<Boolean> {
    /**
     * Always returns false, whatever state the renderer is in.
     */
    override fun invoke() = false
}
