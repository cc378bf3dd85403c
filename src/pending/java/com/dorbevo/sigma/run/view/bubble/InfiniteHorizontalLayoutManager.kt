/*
 * Horizontal LinearLayoutManager for wraparound scrolling. When a scroll request moves nothing
 * because an end has been reached, it jumps to the opposite end and reports the whole requested
 * distance as consumed.
 */
package com.dorbevo.sigma.run.view.bubble

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class InfiniteHorizontalLayoutManager(context: Context?) :
    LinearLayoutManager(context, HORIZONTAL, false)
{
    // 这个是"无限轮播"的核心
    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int
    {
        val scrolledDx: Int = super.scrollHorizontallyBy(dx, recycler, state)
        // For example, at the last item with dx 30, super returns 0. The manager jumps to position
        // 0 and returns 30, so RecyclerView treats the scroll as used up.
        if (scrolledDx == 0)
        {
            if (dx > 0) // 滚到末尾，回到第一个
            {
                scrollToPosition(0)
            }
            else if (dx < 0) // 滚到开头，跳到最后一个
            {
                scrollToPosition(itemCount - 1)
            }
            return dx
        }
        else
        {
            return scrolledDx
        }
    }

    override fun canScrollHorizontally(): Boolean
    {
        // Always true, even when the content fits without scrolling.
        return true
    }
}
