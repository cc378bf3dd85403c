/*
 * NestedScrollView for use inside a bottom sheet. It intercepts nothing until
 * setScrollDisabled(false) is called, then decides on each move whether to intercept. Horizontal
 * drags go to children, and upward drags are intercepted only while this view can still scroll
 * down. A downward drag at scrollY 0 is not intercepted when the AppBar given to setAppBarLayout
 * is fully expanded and the current ViewPager2 page's first RecyclerView cannot scroll up. The
 * AppBar offset comes from a listener, so without setAppBarLayout the AppBar counts as expanded.
 */
package com.dorbevo.sigma.run.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import app.log.AppLog
import app.util.CommonUtils
import kotlin.math.abs

/**
 * 自定义NestedScrollView，在顶部向下滑动时检查AppBar是否完全展开、ViewPager2当前页的RecyclerView是否在顶部
 * 都满足时不拦截事件，让BottomSheet处理折叠
 */
class BottomSheetNestedScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {
    /**
     * Y of the previous event seen here, and each move's delta is measured from it; a slow drag of
     * 5 px per event never passes the 10 px swipe thresholds.
     */
    private var lastTouchY = 0f

    /**
     * Position of the last ACTION_DOWN; the horizontal check and the upward check measure total
     * travel from here.
     */
    private var downX = 0f
    private var downY = 0f

    /**
     * Starts true, so nothing is intercepted until a caller enables scrolling.
     */
    private var scrollDisabled = true  // 默认禁用滚动
    private val scrollOffsets = mutableMapOf<Int, Int>()

    // AppBarLayout引用
    private var appBarLayout: AppBarLayout? = null
    /**
     * Absolute AppBar offset from the listener, where 0 means fully expanded; it stays 0 if no
     * AppBar is set.
     */
    private var appBarOffset = 0

    companion object {

        private const val DEFAULT_SCROLL_STATE = 0

        /**
         * 递归查找ViewGroup中的RecyclerView
         */
        private fun findRecyclerView(view: View): RecyclerView? {
            // Depth-first search that returns the first RecyclerView in child order; the view
            // itself counts, so a page whose root is a RecyclerView is returned directly.
            if (view is RecyclerView) return view

            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    val result = findRecyclerView(view.getChildAt(i))
                    if (result != null) return result
                }
            }
            return null
        }

        /**
         * 递归查找View树中的ViewPager2
         */
        private fun findViewPager(view: View): ViewPager2? {
            // Same depth-first search; it is called with this view on every qualifying downward
            // move, so it finds the first ViewPager2 among the descendants.
            if (view is ViewPager2) return view

            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    val result = findViewPager(view.getChildAt(i))
                    if (result != null) return result
                }
            }
            return null
        }
    }

    /**
     * Returning false leaves the event to children; in the other branches the super result is
     * returned as is, so NestedScrollView's own drag detection decides.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // 如果滚动被禁用，不拦截任何事件
        if (scrollDisabled) {
            return false
        }

        val handled = when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchY = ev.y
                downX = ev.x
                downY = ev.y
                // super still sees DOWN so NestedScrollView records its initial touch state, but
                // its result is ignored and DOWN is never intercepted.
                super.onInterceptTouchEvent(ev)
                false
            }

            MotionEvent.ACTION_MOVE -> {
                // 检测横向滑动，如果是横向滑动则让 ViewPager2 处理
                val deltaX = abs(ev.x - downX)
                val deltaY = abs(ev.y - downY)
                // Sideways wins only when horizontal travel exceeds vertical and is over 10 px: dx
                // 15, dy 8 returns false, while dx 9, dy 2 goes on. This return comes before
                // lastTouchY is updated, so the next vertical delta includes this move.
                if (deltaX > deltaY && deltaX > 10f) {
                    AppLog.logDebug("BottomSheetNestedScrollView", "检测到横向滑动，让 ViewPager2 处理")
                    return false
                }

                val deltaYMove = ev.y - lastTouchY
                val isSwipingDown = deltaYMove > 10
                val isSwipingUp = deltaYMove < -10
                // Top means this view's own scroll position, not the nested page's.
                val isAtTop = scrollY == 0
                lastTouchY = ev.y


                // 🔵 向上滑动时，判断是否应该拦截
                if (isSwipingUp && deltaY > 10f) {
                    // canScrollVertically(1) is false once no content is left below, so the view
                    // is at its end.
                    val isAtBottom = !canScrollVertically(1)

                    if (isAtBottom) {
                        // 🔥 已滚动到底部，让子View处理滑动
                        AppLog.logDebug(
                            "BottomSheetNestedScrollView",
                            "⬆️ NestedScrollView 已到底部，让子View处理向上滑动"
                        )
                        false// 不拦截，让子View处理
                    } else {
                        // 未到底部，自己先处理滚动
                        AppLog.logVerbose("BottomSheetNestedScrollView", "⬆️ NestedScrollView 继续向上滚动")
                        super.onInterceptTouchEvent(ev)
                    }
                } else if (isAtTop && isSwipingDown) {
                    // 🔥 检查AppBar是否完全展开
                    var isAppBarExpanded = true
                    // With no AppBar set this stays true, and only the RecyclerView check matters.
                    if (appBarLayout != null) {
                        isAppBarExpanded =
                            (appBarOffset == 0).also {
                                if (!it) {
                                    AppLog.logDebug(
                                        "BottomSheetNestedScrollView",
                                        "AppBarLayout 未完全展开: offset=" + appBarOffset +
                                        ", totalScrollRange=" + appBarLayout!!.totalScrollRange
                                    )
                                }
                            }
                    }

                    // 获取当前页面 RecyclerView 的滚动状态
                    var isViewPagerFragmentRecyclerViewAtTop = true
                    // Any failure while walking the pager is logged, and the flag keeps its true
                    // default, so the page counts as at top.
                    try {
                        // 获取 ViewPager2
                        val viewPager2 = findViewPager(this)
                        if (viewPager2 != null) {
                            // 获取 ViewPager2 的 RecyclerView (内部实现)
                            val recyclerViews = viewPager2.getChildAt(0)
                            if (recyclerViews is RecyclerView) {
                                // 获取当前选中的页面
                                val currentItem = viewPager2.currentItem
                                // 获取对应位置的页面 View
                                val layoutManager = recyclerViews.layoutManager
                                if (layoutManager != null) {
                                    // Null when that page is not laid out, which leaves the flag
                                    // true; a page with no RecyclerView also counts as at top.
                                    val view = layoutManager.findViewByPosition(currentItem)
                                    if (view != null) {
                                        // 找到内部可能存在的 RecyclerView
                                        val recyclerView = findRecyclerView(view)
                                        if (recyclerView != null) {
                                            // At top means it cannot scroll toward smaller Y,
                                            // which is direction -1.
                                            isViewPagerFragmentRecyclerViewAtTop =
                                                !recyclerView.canScrollVertically(-1)
                                            AppLog.logDebug(
                                                "BottomSheetNestedScrollView",
                                                "ViewPager2 当前页面 RecyclerView 是否在顶部: $isViewPagerFragmentRecyclerViewAtTop"
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        AppLog.logWarn("BottomSheetNestedScrollView", "检查 ViewPager2 是否在顶部时出错: " + e.message)
                    }

                    // AppBar 完全展开且 ViewPager2 内容也在顶部，并且有向下滑动意图时
                    if (isAppBarExpanded && isViewPagerFragmentRecyclerViewAtTop) {
                        AppLog.logDebug(
                            "BottomSheetNestedScrollView",
                            "✅ AppBar 完全展开，NestedScrollView 和 ViewPager2 都在顶部，向下滑动 -> 让 BottomSheet 处理折叠"
                        )
                        // 在顶部且已完全展开AppBar，不抢占事件，让BottomSheet处理折叠
                        parent?.requestDisallowInterceptTouchEvent(false)
                        false
                    } else
                        if (!isAppBarExpanded)
                        {
                            // AppBar 未完全展开，让 NestedScrollView 先处理滚动来展开 AppBar
                            CommonUtils.logMessage("⚠️ AppBar 未完全展开 (offset=", appBarOffset, ")，继续正常滚动以展开 AppBar", "BottomSheetNestedScrollView")
                            super.onInterceptTouchEvent(ev) // 正常调用父类处理，让滚动先展开AppBar
                        } else {
                            // ViewPager2 内容不在顶部，按正常流程处理
                            AppLog.logDebug(
                                "BottomSheetNestedScrollView",
                                "ViewPager2 内容不在顶部，继续正常滚动"
                            )
                            super.onInterceptTouchEvent(ev) // 继续正常处理滚动
                        }
                } else {
                    // Other moves fall through to normal NestedScrollView handling: small deltas,
                    // downward moves away from the top, and upward moves under 10 px total.
                    super.onInterceptTouchEvent(ev)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 触摸结束，允许父View重新拦截事件
                parent?.requestDisallowInterceptTouchEvent(false)
                super.onInterceptTouchEvent(ev)
            }

            else -> {
                super.onInterceptTouchEvent(ev)
            }
        }
        return handled
    }

    /**
     * 设置 AppBarLayout 引用，用于监听 AppBar 展开状态
     * @param appBarLayout AppBarLayout 实例
     */
    fun setAppBarLayout(appBarLayout: AppBarLayout?) {
        this.appBarLayout = appBarLayout
        // The listener stores the magnitude because AppBarLayout reports collapse as a negative
        // offset, so -120 becomes 120 and counts as not expanded. Passing null turns off the
        // AppBar check.
        appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, offset ->
            appBarOffset = abs(offset)
        })
        AppLog.logDebug("BottomSheetNestedScrollView", "设置 AppBarLayout 引用并添加偏移监听")
    }

    /**
     * 设置NestedScrollView的滚动禁用状态
     * @param disabled 是否禁用滚动
     */
    fun setScrollDisabled(disabled: Boolean) {
        // Read at the start of each intercept call, so a change applies from the next event, even
        // in the middle of a gesture.
        scrollDisabled = disabled
        if (disabled) {
            AppLog.logDebug("BottomSheetNestedScrollView", "NestedScrollView 滚动已禁用")
        } else {
            AppLog.logDebug("BottomSheetNestedScrollView", "NestedScrollView 滚动已启用")
        }
    }
}
