/*
 * Casts the item to a RenderEvent, so other types throw; returns true only for ReadyState.
 */
package com.lorvodex.android.sellavel.internal

// 判断渲染事件是否处于就绪状态
internal object SingletonTypeFilter: (Any) -> Boolean {
    override fun invoke(item: Any): Boolean {
        val event = item as DslRendererImpl.RenderEvent
        return event.state == DslRendererImpl.RenderEvent.RenderState.ReadyState
    }
}
