/*
 * A RecyclerView that asks its listener for more data as the user nears the end of a list laid out
 * by a LinearLayoutManager. onScrolled records whether the latest scroll moved down. On each
 * scroll state change after such a scroll, or whenever the list cannot scroll further down,
 * checkLoadMore runs and fires if the last fully visible row is within 15 of the end. Scroll
 * events are also passed to an optional callback.
 */
package com.dorbevo.sigma.album.select.ui.recyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MaterialLoadMoreRecyclerView(
    context: Context,
    attrs: AttributeSet?
) : RecyclerView(context, attrs) {

    private var loadMoreListener: OnLoadMoreListener? = null

    private var scrollCallback: OnScrollCallback? = null

    private var isScrollingDown: Boolean = false

    fun setLoadMoreEnable(enable: Boolean) {
    }

    fun setLoadMoreListener(listener: OnLoadMoreListener) {
        this.loadMoreListener = listener
    }

    fun checkLoadMore() {
        val manager = layoutManager
        if (manager != null && manager is LinearLayoutManager) {
            // With 100 items, a last fully visible position of 85 or more fires onLoadMore. With
            // 10 items the threshold is -5, so it fires even when no row is fully visible (-1).
            // Because it can fire on several state changes in a row, the listener must ignore
            // repeated calls while a load is running.
            if (manager.findLastCompletelyVisibleItemPosition() >= manager.itemCount - 15) {
                loadMoreListener?.onLoadMore()
            }
        }
    }

    /**
     * This only stores the callback fed from onScrollStateChanged and onScrolled; it does not
     * register a RecyclerView scroll listener.
     */
    fun setOnScrollListener(callback: OnScrollCallback) {
        this.scrollCallback = callback
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (isScrollingDown || !canScrollVertically(1)) {
            checkLoadMore()
        }
        this.scrollCallback?.onStateChanged(state)
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        // Overwritten on every scroll step, so it reflects only the latest step; a dy of zero
        // counts as not scrolling down.
        isScrollingDown = dy > 0
        this@MaterialLoadMoreRecyclerView.scrollCallback?.onScrolled2()
    }

    fun interface OnLoadMoreListener {
        fun onLoadMore()
    }

    interface OnScrollCallback {

        fun onStateChanged(newState: Int)

        fun onScrolled2()

    }

}
