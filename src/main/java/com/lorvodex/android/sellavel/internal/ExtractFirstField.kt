/*
 * Casts the item to a RenderEvent and returns its tree; other types throw ClassCastException.
 */
package com.lorvodex.android.sellavel.internal

// 取出渲染事件中的组件树
internal object ExtractFirstField : (Any) -> Any? {
    override fun invoke(item: Any): Any? {
        return (item as DslRendererImpl.RenderEvent).tree
    }
}
