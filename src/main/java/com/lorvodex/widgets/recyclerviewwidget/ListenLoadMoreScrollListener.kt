/*
 * Scroll listener that acts only when the scroll state changes while the shared RecyclerMeasure
 * reports scrolledUp. It compares the layout manager's last visible position with the adapter's
 * item count minus 3 and returns early once the list is that close to its end. The helper is the
 * same instance that LoadMoreRecycleView's touch listener updates.
 */
package com.lorvodex.widgets.recyclerviewwidget

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.emptystate.RecyclerMeasure

/**
 * 滑动RecyclerView
 */
class ListenLoadMoreScrollListener(private val helper: RecyclerMeasure,
                                   private val loadMoreView: LoadMoreRecycleView) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // No adapter means there is no item count to compare against.
        if (recyclerView.adapter == null) {
            return
        }
        if (helper.scrolledUp) {
            val layoutManager = recyclerView.layoutManager
            if (layoutManager is LinearLayoutManager) {
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                // Example: 20 items give a threshold of 17, so a last visible position of 17, 18
                // or 19 returns. Through LoadMoreRecycleView this count includes the footer row.
                if (lastVisibleItemPosition >= recyclerView.adapter!!.itemCount - 3) {
                    return
                }
            } else if (layoutManager is StaggeredGridLayoutManager) {
                // 处理瀑布流递增加载
                val lastVisibleItemPositions = IntArray(layoutManager.spanCount)
                layoutManager.findLastVisibleItemPositions(lastVisibleItemPositions)
                // On a staggered grid, any one span reaching the threshold is enough to return.
                for (position in lastVisibleItemPositions) {
                    if (position >= recyclerView.adapter!!.itemCount - 3) {
                        return
                    }
                }
            } else if (layoutManager is GridLayoutManager) {
                // 处理列表递增加载
                val lastVisibleItemPositions = IntArray(layoutManager.spanCount)
                if (lastVisibleItemPositions[0] >= recyclerView.adapter!!.itemCount - 3) {
                    return
                }
            }
        }
    }

}
