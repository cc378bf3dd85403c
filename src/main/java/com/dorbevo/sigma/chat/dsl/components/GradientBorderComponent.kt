package com.dorbevo.sigma.chat.dsl.components

import android.view.View
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.kitt.component.DslComponent

/** 渐变边框 DSL 组件 */
class GradientBorderComponent(canvasContext: CanvasContext) :
    DslComponent<View>(canvasContext) {

    /**
     * The name returned here matches the view class created in newView.
     */
    override fun getType(): String = "GradientBorderView"

    override fun newView(): View = GradientBorderView(canvasContext.context, null)

    override fun updateProps(props: Map<String, Any?>) {
        (view as GradientBorderView?)?.updateFromProps(props)
    }

    override fun updateProps(
        paths: List<String>?,
        prev: Map<String, Any?>?,
        next: Map<String, Any>?
    ) {
        // super.updateProps runs first, then the border view re-reads its props from prev.
        super.updateProps(paths, prev, next)
        (view as GradientBorderView?)?.updateFromProps(prev!!)
    }
}
