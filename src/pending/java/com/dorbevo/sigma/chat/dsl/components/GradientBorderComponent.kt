package com.dorbevo.sigma.chat.dsl.components

import android.view.View
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.kitt.component.DslComponent

/** 渐变边框 DSL 组件 */
class GradientBorderComponent(canvasContext: CanvasContext) :
    DslComponent<View>(canvasContext) {

    /**
     * The name returned here matches the view class created in z.
     */
    override fun Q(): String = "GradientBorderView"

    override fun z(): View = GradientBorderView(a_5.context, null)

    override fun r0(props: Map<String, Any?>) {
        (d as GradientBorderView?)?.updateFromProps(props)
    }

    override fun u0(
        paths: List<Any>?,
        prev: Map<String, Any?>?,
        next: Map<String, Any>?
    ) {
        // super.u0 runs first, then the border view re-reads its props from prev.
        super.u0(paths, prev, next)
        (d as GradientBorderView?)?.updateFromProps(prev!!)
    }
}
