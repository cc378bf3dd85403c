/*
 * RecyclerView that defaults to a vertical LinearLayoutManager, wraps each non-null adapter in
 * LoadMoreAdapter to add a footer row, and offers grid and staggered layouts. It owns one
 * RecyclerMeasure that the scroll and touch listeners share for scroll direction. Its touch
 * interception stops a fling when a new touch lands while the list cannot scroll both ways.
 */
package com.lorvodex.widgets.recyclerviewwidget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import loadmore.ExternalSettlementWaiter
import app.emptystate.RecyclerMeasure
import app.emptystate.ScrollDirectionListener

/**
 * 自动增加加载功能
 */
open class LoadMoreRecycleView : RecyclerView {


    /**
     * Shared by ListenLoadMoreScrollListener and ScrollDirectionListener. Every listener added by
     * setOnLastItemVisibleListener reads and writes this one instance.
     */
    val scrollHelper = RecyclerMeasure()

    constructor(context: Context) : super(context) {
        layoutManager = LinearLayoutManager(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        layoutManager = LinearLayoutManager(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        layoutManager = LinearLayoutManager(context)
    }

    /**
     * get display remain height in screen
     */
    internal val remainHeightInScreen: Int
        get() {
            // Subtracts the height RecyclerMeasure gives for index childCount - 1 from the visible
            // window frame height. Example: a frame from 0 to 1920 and a measured 1500 give 420.
            val lastChildHeight = RecyclerMeasure.measureChildrenHeight(this, childCount - 1)
            val childrenTotalHeight = lastChildHeight
            val r = Rect()
            getWindowVisibleDisplayFrame(r)
            return (r.bottom - r.top) - childrenTotalHeight
        }

    /**
     * 拦截事件，自己添加停止滑动
     */

    final override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Read before super runs, because super's handling of ACTION_DOWN can move a settling list
        // into dragging.
        val isFling = scrollState == RecyclerView.SCROLL_STATE_SETTLING
        val result = super.onInterceptTouchEvent(ev)
        if (ev?.actionMasked == MotionEvent.ACTION_DOWN && isFling) {
            parent.requestDisallowInterceptTouchEvent(false)
            // At the top or bottom (unable to scroll one way), the fling is stopped and the touch
            // is not intercepted. In mid-list, super's result stands.
            if (!(canScrollVertically(1) && canScrollVertically(-1))) {
                stopScroll()
                return false
            }
        }
        return result
    }

    @Suppress("UNCHECKED_CAST")
    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        // Every non-null adapter is wrapped, so getAdapter returns the LoadMoreAdapter. A null
        // adapter detaches the current one.
        if (adapter == null) {
            super.setAdapter(null)
            return
        }
        // The wrapper keeps this view and reads its layout manager when binding the footer.
        val newAdapter = LoadMoreAdapter<RecyclerView.Adapter<RecyclerView.ViewHolder>>(
                adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>, this)
        super.setAdapter(newAdapter)
    }

    /**
     * 设置Grid样式
     */
    fun setGridLayout(spanCount: Int) {
        layoutManager = GridLayoutManager(context, spanCount)
    }

    /**
     * 设置监听事件
     */
    fun setOnLastItemVisibleListener(externalSettlementWaiter: ExternalSettlementWaiter) {
        // Each call adds another scroll listener and replaces the touch listener, and both use
        // scrollHelper.
        addOnScrollListener(ListenLoadMoreScrollListener(scrollHelper, this))
        setOnTouchListener(ScrollDirectionListener(scrollHelper))
    }

    /**
     * 设置瀑布流样式
     */
    fun setStaggeredGridLayoutManager(spanCount: Int) {
        layoutManager = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
    }
}
