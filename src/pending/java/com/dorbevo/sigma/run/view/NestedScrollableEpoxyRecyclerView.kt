/*
 * Epoxy recycler view whose own scrolling can be switched off, so that touches reach its parent.
 * scrollEnabled starts false, so after construction the list neither scrolls nor intercepts until
 * setScrollEnabled(true) is called, even though init turns nested scrolling on. While disabled,
 * canScrollVertically reports false, onInterceptTouchEvent never intercepts, and onTouchEvent
 * declines every event. setScrollEnabled also switches nested scrolling to match.
 */
package com.dorbevo.sigma.run.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.airbnb.epoxy.EpoxyRecyclerView
import app.log.AppLog

/**
 * 支持嵌套滚动的 EpoxyRecyclerView
 */
class NestedScrollableEpoxyRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : EpoxyRecyclerView(context, attrs, defStyleAttr) {

    private var scrollEnabled = false

    init {
        // 设置嵌套滚动启用
        setNestedScrollingEnabled(true)
        // 关闭 overScroll 效果
        overScrollMode = View.OVER_SCROLL_NEVER
        AppLog.logDebug("NestedScrollableEpoxyRV", "NestedScrollableEpoxyRecyclerView 初始化完成，嵌套滚动已启用")
    }

    fun setScrollEnabled(enabled: Boolean) {
        scrollEnabled = enabled
        // 当禁用滚动时，禁用嵌套滚动
        setNestedScrollingEnabled(enabled)
        AppLog.logDebug("NestedScrollableEpoxyRV", "${if (enabled) "" else ""}")
    }

    /**
     * A parent that asks whether this list can scroll vertically gets false while scrolling is
     * disabled, so it may handle vertical drags itself.
     */
    override fun canScrollVertically(direction: Int): Boolean {
        return if (scrollEnabled) super.canScrollVertically(direction) else false
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        if (!scrollEnabled) {
            // 禁用滚动时，不拦截触摸事件，让父视图处理
            // 同时不执行父类的触摸拦截逻辑
            when (e.action) {
                MotionEvent.ACTION_DOWN -> {
                    AppLog.logDebug("NestedScrollableEpoxyRV", "❌ 滚动已禁用，ACTION_DOWN -> 不拦截，返回 false")
                }
                MotionEvent.ACTION_MOVE -> {
                    AppLog.logVerbose("NestedScrollableEpoxyRV", "❌ 滚动已禁用，ACTION_MOVE -> 不拦截，返回 false")
                }
            }
            // Because the list does not intercept, item views under the finger can still receive
            // the touch.
            return false
        }
        // 启用滚动时，使用 RecyclerView 的默认行为
        return super.onInterceptTouchEvent(e)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        return if (scrollEnabled) {
            // 启用滚动时，使用父类的滚动逻辑
            super.onTouchEvent(e)
        } else {
            // 禁用滚动时，不处理任何触摸事件，允许事件传递给父视图
            // 同时不执行父类的触摸处理
            when (e.action) {
                MotionEvent.ACTION_DOWN -> {
                    AppLog.logDebug("NestedScrollableEpoxyRV", "❌ 滚动已禁用，ACTION_DOWN (onTouchEvent) -> 不处理，返回 false")
                }
                MotionEvent.ACTION_MOVE -> {
                    AppLog.logVerbose("NestedScrollableEpoxyRV", "❌ 滚动已禁用，ACTION_MOVE (onTouchEvent) -> 不处理，返回 false")
                }
            }
            // Returning false for ACTION_DOWN tells the framework this view does not want the
            // gesture, so the rest of the gesture goes to the parent instead.
            false
        }
    }
}
