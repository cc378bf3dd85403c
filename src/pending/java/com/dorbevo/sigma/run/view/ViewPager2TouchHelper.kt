/*
 * Watches touches on the RecyclerView inside a ViewPager2 and, when a bottom sheet is fully
 * expanded and the current page's list is at its top, turns a downward drag into collapsing the
 * sheet to half-expanded. attachTouchInterceptor must be called once the pager has its inner
 * RecyclerView; it routes intercept and touch callbacks into handleTouch. handleTouch keeps the
 * down position, the last y and a one-shot collapse flag between events, resetting them on DOWN.
 * Horizontal and upward drags are always left to the pager and its pages.
 */
package com.dorbevo.sigma.run.view

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.math.abs
import app.log.AppLog

/**
 * ViewPager2 触摸事件助手类
 * 负责处理ViewPager2内部RecyclerView的触摸事件拦截
 */
class ViewPager2TouchHelper(
    private val viewPager: ViewPager2,
    private val bottomSheetBehavior: BottomSheetBehavior<*>
) {

    /**
     * 触摸事件状态变量
     */
    private var downX = 0f
    private var downY = 0f
    /**
     * lastY is set only on DOWN and never updated during moves, so currentDeltaY is measured from
     * the touch-down y, like deltaY but with its sign kept.
     */
    private var lastY = 0f
    private var collapseTriggered = false

    companion object {
        private const val TAG = "ViewPager2TouchHelper"
        /**
         * MIN_SWIPE_DISTANCE is the downward travel in pixels beyond which the collapse fires;
         * MIN_TOUCH_MOVEMENT is the travel on either axis before direction is judged at all.
         */
        private const val MIN_SWIPE_DISTANCE = 15f // 最小滑动距离阈值
        private const val MIN_TOUCH_MOVEMENT = 5f // 最小触摸移动距离

        /**
         * 查找 NestedScrollView
         */
        private fun findNestedScrollView(view: View?): androidx.core.widget.NestedScrollView? {
            // Walks up through parents, starting with the given view itself, and returns the
            // nearest NestedScrollView, or null once a parent is not a View.
            if (view == null) return null
            if (view is androidx.core.widget.NestedScrollView) return view
            return findNestedScrollView(view.parent as? View)
        }

        /**
         * 递归查找 RecyclerView
         */
        private fun findRecyclerView(view: View): androidx.recyclerview.widget.RecyclerView? {
            // Depth-first search that checks the view itself before its children in order, so the
            // first RecyclerView met, possibly the view passed in, is returned.
            if (view is androidx.recyclerview.widget.RecyclerView) {
                return view
            }

            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    val found = findRecyclerView(view.getChildAt(i))
                    if (found != null) {
                        return found
                    }
                }
            }
            return null
        }
    }

    /**
     * 处理触摸事件，返回是否应该拦截事件
     */
    fun handleTouch(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                lastY = event.y
                collapseTriggered = false
                val eventX = event.x.toInt()
                val eventY = event.y.toInt()
                val currentState = bottomSheetBehavior.state
                AppLog.logVerbose(TAG, "🟢 ACTION_DOWN: x=$eventX, y=$eventY, BottomSheet状态=$currentState")
            }

            MotionEvent.ACTION_MOVE -> {
                val deltaX = abs(event.x - downX)
                val deltaY = abs(event.y - downY)

                // 方向检测：如果水平移动大于垂直移动，优先让ViewPager2处理
                if (deltaX > MIN_TOUCH_MOVEMENT || deltaY > MIN_TOUCH_MOVEMENT) {
                    if (deltaX > deltaY) {
                        // 水平滑动为主，不拦截，让ViewPager2处理
                        return false
                    }

                    // Because lastY holds the down y, a drag from y=100 to y=118 gives
                    // currentDeltaY=18, which counts as downward.
                    val currentDeltaY = event.y - lastY
                    val isScrollingDown = currentDeltaY > 0

                    val bottomSheetExpanded = bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED

                    // 关键策略：只有向下滑动时才进行BottomSheet的滑动控制
                    if (!isScrollingDown) {
                        AppLog.logVerbose(TAG, "⬆️ 向上滑动，不拦截，让内容 RecyclerView 处理")
                        return false
                    }

                    // 检查是否应该让BottomSheet优先处理
                    if (bottomSheetExpanded && isScrollingDown && !collapseTriggered) {
                        // 特别检查当前页面的RecyclerView是否在顶部
                        val currentAtTop = try {
                            // The pager's first child is its inner RecyclerView of pages; the page
                            // at currentItem is looked up there by adapter position, giving null
                            // when not laid out, and then searched for a nested RecyclerView.
                            val firstChild = viewPager.getChildAt(0)
                            if (firstChild is androidx.recyclerview.widget.RecyclerView) {
                                val currentPosition = viewPager.currentItem
                                
                                // 获取当前索引项的RecyclerView
                                val layoutManager = firstChild.layoutManager
                                val currentItemView = layoutManager?.findViewByPosition(currentPosition)
                                val currentRecyclerView = currentItemView?.let { findRecyclerView(it) }
                                
                                if (currentRecyclerView != null) {
                                    val canScrollUp = currentRecyclerView.canScrollVertically(-1)
                                    AppLog.logDebug(
                                        TAG, "当前页面 RecyclerView 是否在顶部: ${!canScrollUp}, scrollY=${currentRecyclerView.computeVerticalScrollOffset()}"
                                    )
                                    !canScrollUp
                                } else {
                                    true // 如果没找到RecyclerView，假设在顶部
                                }
                            } else {
                                true // 如果不是RecyclerView，假设在顶部
                            }
                        } catch (e: Exception) {
                            AppLog.logError(TAG, "检查当前页面是否在顶部时出错: ${e.message}")
                            true // 出错时假设在顶部
                        }

                        // 只有当前页面在顶部时才拦截
                        if (currentAtTop) {
                            AppLog.logDebug(TAG, "✅ 满足条件：BottomSheet 展开 + 页面在顶部 + 向下滑动 (deltaY=${currentDeltaY.toInt()})")

                            // 检查滑动距离是否足够触发折叠
                            if (abs(currentDeltaY) > MIN_SWIPE_DISTANCE) {
                                AppLog.logDebug(TAG, "🎯 滑动距离足够，开始折叠 BottomSheet")
                                collapseTriggered = true
                                // 重置外层 NestedScrollView 的滚动位置
                                try {
                                    // The outer NestedScrollView, if any, is scrolled back to its
                                    // top before the sheet state changes, and a failure here is
                                    // only logged so the collapse still happens.
                                    val nestedScrollView = findNestedScrollView(viewPager.parent as? View)
                                    if (nestedScrollView != null) {
                                        val currentScrollY = nestedScrollView.scrollY
                                        if (currentScrollY > 0) {
                                            AppLog.logDebug(TAG, "🔄 重置 NestedScrollView 滚动位置: $currentScrollY -> 0")
                                            nestedScrollView.scrollTo(0, 0)
                                        }
                                    } else {
                                        AppLog.logWarn(TAG, "未找到 NestedScrollView")
                                    }
                                } catch (e: Exception) {
                                    AppLog.logError(TAG, "重置 NestedScrollView 位置失败: ${e.message}")
                                }

                                bottomSheetBehavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                                // Returning true makes the inner RecyclerView hand the rest of the
                                // gesture to this listener's onTouchEvent instead of scrolling
                                // pages.
                                return true
                            } else {
                                AppLog.logDebug(TAG, "滑动距离不足，继续等待 (${abs(currentDeltaY).toInt()}/15)")
                                return false
                            }
                        }
                    }
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val actionType = if (event.action == MotionEvent.ACTION_UP) "ACTION_UP" else "ACTION_CANCEL"
                AppLog.logDebug(TAG, "🔴 $actionType")
                collapseTriggered = false
            }
        }
        
        return false
    }

    /**
     * 为ViewPager2内部RecyclerView添加触摸事件监听器
     */
    fun attachTouchInterceptor() {
        try {
            // ViewPager2 keeps its pages in a RecyclerView as its first child; if that child is
            // anything else, no listener is added and only an error is logged.
            val firstChild = viewPager.getChildAt(0)
            if (firstChild is androidx.recyclerview.widget.RecyclerView) {
                AppLog.logDebug(TAG, "成功获取 ViewPager2 内部的 RecyclerView，添加触摸监听器")

                firstChild.addOnItemTouchListener(object : androidx.recyclerview.widget.RecyclerView.OnItemTouchListener {
                    override fun onInterceptTouchEvent(rv: androidx.recyclerview.widget.RecyclerView, e: MotionEvent): Boolean {
                        return handleTouch(e)
                    }

                    override fun onTouchEvent(rv: androidx.recyclerview.widget.RecyclerView, e: MotionEvent) {
                        handleTouch(e)
                    }

                    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                        // 不需要处理
                    }
                })
            } else {
                AppLog.logError(TAG, "无法获取 ViewPager2 内部的 RecyclerView")
            }
        } catch (e: Exception) {
            AppLog.logError(TAG, "设置 ViewPager2 触摸拦截器失败: ${e.message}")
        }
    }
}
