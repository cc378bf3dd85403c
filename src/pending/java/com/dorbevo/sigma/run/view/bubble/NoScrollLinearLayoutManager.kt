/*
 * Horizontal LinearLayoutManager that reports neither axis as scrollable, so RecyclerView will not
 * move its content on either axis.
 */
package com.dorbevo.sigma.run.view.bubble

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

// 不支持滑动的横向 LayoutManager
class NoScrollLinearLayoutManager(
    context: Context,
) : LinearLayoutManager(context, HORIZONTAL, false)
{
    override fun canScrollHorizontally(): Boolean
    {
        return false
    }

    override fun canScrollVertically(): Boolean
    {
        return false
    }
}
