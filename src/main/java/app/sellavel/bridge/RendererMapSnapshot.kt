/*
 * Copies the engine's renderers into a new HashMap stored in holder. Later additions to the
 * engine's map do not change that copy, but the renderer objects are shared with it.
 */
package app.sellavel.bridge

import com.lorvodex.android.sellavel.DslRenderer
import kotlin.jvm.internal.Ref

/**
 * 把引擎当前的渲染器映射表复制一份写入 [holder]。
 *
 * @param holder 接收副本的引用
 * @param engine 渲染引擎实例
 */
class RendererMapSnapshot(
    private val holder: Ref.ObjectRef<HashMap<String, DslRenderer>>,
    private val engine: DslRenderEngine
) : () -> Unit {
    override fun invoke() {
        holder.element = HashMap<String, DslRenderer>().apply {
            putAll(engine.renderers)
        }
    }
}
