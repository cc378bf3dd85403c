/*
 * Decides, on every scroll callback, whether each on-screen bubble row should show or hide its
 * speech bubble, and hands the actual fade to controller.startBubbleAnimation. Only children whose
 * holder is a GroupBubbleAdapter.ViewHolder are handled. In scrollOnceMode, rows whose adapter
 * position is at or past the real item count are repeats and are hidden outright. Collapsed
 * holders always have their bubble hidden. Expanded holders are shown when they overlap the list
 * in scrollOnceMode, or when their left edge lies right of centre otherwise.
 */
package com.dorbevo.sigma.run.view.bubble

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.log.AppLog

class BubbleScrollListener(
    private val controller: BubbleAnimationController
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // Integer half of the width, e.g. a width of 1081 gives 540.
        val rvHalf = recyclerView.width / 2
        val rvWidth = recyclerView.width
        val adapter = recyclerView.adapter as? GroupBubbleAdapter
        // Stays 0 when the adapter is not a GroupBubbleAdapter, which turns off the repeat check
        // below.
        val itemCount = adapter?.items?.size ?: 0

        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            // Child views with any other holder type are skipped entirely.
            val holder = recyclerView.getChildViewHolder(child) as? GroupBubbleAdapter.ViewHolder
                ?: continue

            if (controller.scrollOnceMode && itemCount > 0) {
                // 使用 RecyclerView 标准的 position 获取方法
                val position = holder.bindingAdapterPosition
                // The adapter can report more positions than it has items. For example, with 5
                // items and 8 positions, positions 5 to 7 are repeats and are hidden. NO_POSITION
                // (-1) is below itemCount, so it falls into the else branch.
                if (position >= itemCount) {
                    // 强制隐藏重复项
                    if (child.alpha > 0f || child.visibility == View.VISIBLE) {
                        child.alpha = 0f
                        child.visibility = View.INVISIBLE
                        AppLog.logDebug("BubbleAnimationController", "🚫 隐藏重复气泡 - position: $position >= $itemCount")
                    }
                    continue
                } else {
                    // 确保未超出索引的 item 是可见的
                    if (child.visibility == View.INVISIBLE) {
                        child.alpha = 1f
                        child.visibility = View.VISIBLE
                    }
                }
            }

            val expanded = holder.expanded
            val bubble = holder.speechBubble

            if (!expanded) {
                // The alpha check avoids restarting the hide animation on every scroll event once
                // the bubble has faded out.
                if (bubble.alpha > 0f) {
                    controller.startBubbleAnimation(holder, false)
                }
                continue
            }

            val left = child.left
            val right = child.right

            // Any overlap counts. With rvWidth 1000, left -50 and right 100 matches the second
            // test, left -50 and right 1200 matches the third, and left 1000 matches none.
            val shouldShow = if (controller.scrollOnceMode) {
                // item 与 RecyclerView 有重叠即显示
                (left in 0 until rvWidth) ||
                        (right in 1..rvWidth) ||
                        (left < 0 && right > rvWidth)
            } else {
                // The left edge must be strictly past the centre. With width 1000, left 500 hides
                // the bubble and left 501 shows it.
                left > rvHalf
            }

            if (shouldShow) {
                // Skips rows that are already visible, so the show animation is not restarted on
                // each scroll.
                if (bubble.visibility != View.VISIBLE) {
                    controller.startBubbleAnimation(holder, true)
                }
            } else {
                // Hides only a bubble that is still visible and not fully faded.
                if (bubble.visibility == View.VISIBLE && bubble.alpha > 0f) {
                    controller.startBubbleAnimation(holder, false)
                }
            }
        }
    }
}
