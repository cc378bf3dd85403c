/*
 * Turns the token text view into a single-line marquee. After the parent applies its props, it
 * sets marquee ellipsizing with no repeat limit, keeps the view selected and posts a TaskRunnable
 * for it.
 */
package com.lorvodex.android.sellavel.kitt.component

import android.text.TextUtils
import androidx.appcompat.widget.AppCompatTextView
import android.view.View
import com.lorvodex.android.sellavel.CanvasContext
import app.chat.bubble.TaskRunnable

/**
 * 单行滚动的文本组件
 *
 * 基于 AppCompat 中的 TextView 实现
 */
class DslMarqueeTextViewComponent(canvasContext: CanvasContext) : DslKittTokenTextComponent(canvasContext) {

    override fun getType(): String {
        return "MarqueeTextView"
    }

    override fun applyProps(
        view: AppCompatTextView,
        props: Map<String, Any?>,
        changedKeys: Set<String>
    ) {
        super.applyProps(view, props, changedKeys)
        // set marquee attrs
        view.ellipsize = TextUtils.TruncateAt.MARQUEE
        view.marqueeRepeatLimit = -1
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.setHorizontallyScrolling(true)
        view.isSelected = true
        // The marquee scrolls only while the view is selected, so any focus gain or loss
        // re-selects it.
        view.onFocusChangeListener = View.OnFocusChangeListener { _, _ -> view.isSelected = true }

        view.post(TaskRunnable(view, 12))
    }
}
