/*
 * Decides, event by event, whether this scroll view takes a vertical drag or leaves it to its
 * children or its parent, so the parent gets downward drags only when nothing inside still needs
 * them. setAppBarLayout keeps appBarOffset current through a listener. onInterceptTouchEvent
 * combines that offset with getScrollY and the scroll state of the RecyclerView on the current
 * ViewPager2 page, which it finds through findViewPager and findRecyclerView. DOWN records the
 * start point, each MOVE is measured against it, and UP or CANCEL gives the parent back its right
 * to intercept. While scrollDisabled is true, which it is from construction, no event is
 * intercepted at all.
 */
package com.dorbevo.sigma.run.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;

import logging.Logger;


/**
 * 专为 BottomSheet 设计的 NestedScrollView
 * 
 * 核心特性：
 * 1. ✅ 检测子 View（ViewPager2）是否在顶部
 * 2. ✅ 只有在 NestedScrollView 和 ViewPager2 都在顶部时，才允许 BottomSheet 拖动
 * 3. ✅ 支持 AppBarLayout 展开状态判断
 * 4. ✅ 可手动控制 scrollDisabled 属性，强制禁用滚动
 * 5. ✅ 区分横向和纵向滑动，横向滑动让 ViewPager2 处理
 * 
 * 使用场景：
 * 1. 与 BottomSheet 统一拖动，只有 AppBar 完全展开且滚动到顶部时才交给 BottomSheet 折叠
 * 2. 在包含横向 ViewPager2 的 BottomSheet 中使用
 * 
 */
public final class BottomSheetNestedScrollView extends NestedScrollView {

    /**
     * Y of the previous event seen here. MOVE events that are not treated as horizontal overwrite
     * it; a horizontal MOVE returns before the update and leaves it unchanged.
     */
    public float lastTouchY = 0f;
    /**
     * Both DOWN coordinates stay fixed until the next DOWN. The horizontal test and the 10-pixel
     * thresholds therefore measure the whole gesture, not just the last step.
     */
    public float downTouchX = 0f; // ✅ 记录 DOWN 事件时的 X 坐标
    public float downTouchY = 0f; // ✅ 记录 DOWN 事件时的 Y 坐标
    /**
     * When null, the AppBar check in onInterceptTouchEvent is skipped and the bar counts as fully
     * expanded.
     */
    public AppBarLayout appBarLayout ; // ✅ AppBarLayout 引用
    /**
     * Holds the verticalOffset last reported to the listener added in setAppBarLayout.
     * AppBarLayout reports 0 down to minus its total scroll range. Only 0 is read as fully
     * expanded.
     */
    public int appBarOffset = 0; // ✅ AppBarLayout 的当前偏移量
    /**
     * Only onInterceptTouchEvent reads this flag. onTouchEvent is not overridden in this class, so
     * touches delivered straight to this view still reach the superclass.
     */
    public boolean scrollDisabled = true; // ✅ 是否禁用滚动手势（默认禁用）

    /** Scroll offset saved per tab index, so each tab comes back where it was left. */
    public final java.util.HashMap<Integer, Integer> scrollPositions = new java.util.HashMap<>();

    /**
     * 设置 AppBarLayout 引用
     * @param appBar AppBarLayout 实例
     */
    public void setAppBarLayout(AppBarLayout appBar) {
        // This class never removes a listener added here. Passing null clears the reference, but
        // any earlier listener keeps writing appBarOffset, and the last stored offset stays until
        // a listener fires again.
        this.appBarLayout = appBar;
        if (appBar != null) {
            // ✅ 监听 AppBarLayout 偏移量变化
            appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // Only stores the value. It takes effect on the next MOVE that reaches the
                    // downward-drag branch.
                    appBarOffset = verticalOffset;
                }
            });
        }
        Logger.debug("BottomSheetNestedScrollView", "设置 AppBarLayout 引用并添加偏移监听");
    }

    /**
     * 设置是否禁用滚动手势
     * @param disabled true 为禁用滚动和拖动，false 为启用
     */
    public void setScrollDisabled(boolean disabled) {
        this.scrollDisabled = disabled;
        Logger.debug("BottomSheetNestedScrollView", 
            disabled ? "NestedScrollView 滚动已禁用" : "NestedScrollView 滚动已启用");
    }

    public BottomSheetNestedScrollView(Context context) {
        this(context, null);
    }

    public BottomSheetNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomSheetNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ✅ 如果滚动被禁用，完全不拦截事件
        if (scrollDisabled) {
            return false;
        }
        
        // getAction keeps pointer-index bits, so secondary-pointer down and up events match none
        // of these cases and go to default.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Super still sees DOWN so NestedScrollView can record its own touch state for
                // later MOVE calls. Its result is discarded, so DOWN always reaches the children.
                lastTouchY = ev.getY();
                downTouchX = ev.getX(); // ✅ 记录 X 坐标
                downTouchY = ev.getY(); // ✅ 记录 Y 坐标
                // ✅ 不立即请求父View不拦截，让事件先传递给子View
                super.onInterceptTouchEvent(ev);
                return false; // ✅ 初始不拦截，让事件先传递给子 View
                
            case MotionEvent.ACTION_MOVE:
                // ✅ 方向检测：区分横向和纵向滑动
                if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                    // Example: DOWN at (100, 200) and MOVE at (130, 210) give deltaX 30 and deltaY
                    // 10. Since 30 > 10 and 30 > 10, the move is left to the child. MOVE at (108,
                    // 200) gives deltaX 8, which is not over 10, so vertical handling follows.
                    float deltaX = Math.abs(ev.getX() - downTouchX);
                    float deltaY = Math.abs(ev.getY() - downTouchY);
                    
                    // ✅ 如果横向滑动距离更大，认为是横向滑动，让 ViewPager2 处理
                    if (deltaX > deltaY && deltaX > 10) {
                        Logger.debug("BottomSheetNestedScrollView", "检测到横向滑动，让 ViewPager2 处理");
                        // ✅ 横向滑动时，不拦截事件，让子 View（ViewPager2）处理
                        return false;
                    }
                }
                
                // Moves whose total since DOWN is between -10 and 10 pixels count as neither up nor
                // down and fall through to the final super call.
                float deltaY = ev.getY() - lastTouchY;
                // deltaY is the step since the previous event and totalDeltaY the distance since
                // DOWN, and both must agree in sign. Example: DOWN at y=200, previous y=215, now
                // y=220 gives step +5 and total +20, so the move counts as down. If the finger
                // then returns to 218, the step is -2 and neither flag is set.
                float totalDeltaY = ev.getY() - downTouchY;
                boolean isMovingDown = deltaY > 0 && totalDeltaY > 10; // 向下滑动
                boolean isMovingUp = deltaY < 0 && totalDeltaY < -10;  // 向上滑动
                // getScrollY 0 means this view's own content is at its top. The upward branch asks
                // canScrollVertically(1) instead.
                boolean isAtTop = getScrollY() == 0; // NestedScrollView 是否在顶部
                
                // Updated before any branch returns, so the next MOVE always measures its step
                // from this event.
                lastTouchY = ev.getY();
                
                // ✅ 如果要向上滑动
                if (isMovingUp && Math.abs(ev.getY() - downTouchY) > 10) {
                    // ✅ 检查 NestedScrollView 是否还可以继续滚动
                    if (!canScrollVertically(1)) { // 向下滚动方向检测
                        // NestedScrollView 已到底部，允许子 View 处理
                        Logger.debug("BottomSheetNestedScrollView", "⬆️ NestedScrollView 已到底部，让子View处理向上滑动");
                        // Super is not called, so this MOVE cannot start a drag in this view and
                        // goes on to the child.
                        return false; // ✅ 不拦截，让子 View 处理
                    }
                    
                    // ✅ NestedScrollView 还有空间向上滚动，继续处理
                    Logger.verbose("BottomSheetNestedScrollView", "⬆️ NestedScrollView 继续向上滚动");
                    // Content remains below, so super decides, and it may begin dragging this
                    // view.
                    return super.onInterceptTouchEvent(ev);
                }
                
                // ✅ 检查子 View（ViewPager2）是否在顶部
                if (isAtTop && isMovingDown) {
                    // ✅ 检查 AppBar 是否完全展开
                    boolean isAppBarExpanded = true;
                    if (appBarLayout != null) {
                        // Example: an offset of -120 on a bar whose total range is 300 means
                        // partly collapsed, so the drag stays with this view.
                        isAppBarExpanded = (appBarOffset == 0);
                        if (!isAppBarExpanded) {
                            Logger.debug("BottomSheetNestedScrollView", 
                                "AppBarLayout 未完全展开: offset=" + appBarOffset + 
                                ", totalScrollRange=" + appBarLayout.getTotalScrollRange());
                        }
                    }
                    
                    // ✅ 检查 ViewPager2 当前页面的 RecyclerView（而不是整个 ViewPager2）
                    boolean isChildAtTop = true;
                    // Any exception in the lookup leaves isChildAtTop true. The drag is then
                    // handed to the parent as if the page were at its top.
                    try {
                        // Searched depth-first from this view on each downward MOVE at the top, so
                        // the first ViewPager2 in child order is the one used.
                        ViewPager2 viewPager = findViewPager(this);
                        if (viewPager != null) {
                            // ✅ 获取 ViewPager2 内部的 RecyclerView
                            View firstChild = viewPager.getChildAt(0);
                            // The check runs only when child 0 of the ViewPager2 is a
                            // RecyclerView. Its LayoutManager maps the current page index to that
                            // page's view.
                            if (firstChild instanceof RecyclerView) {
                                RecyclerView recyclerView = (RecyclerView) firstChild;
                                int currentItem = viewPager.getCurrentItem();
                                
                                // 获取 ViewPager2 内部 RecyclerView 的 LayoutManager
                                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                                if (layoutManager != null) {
                                    // 获取当前页面对应的 item View
                                    View currentItemView = layoutManager.findViewByPosition(currentItem);
                                    // If the page view is not found or contains no RecyclerView,
                                    // isChildAtTop stays true.
                                    if (currentItemView != null) {
                                        // 在当前 item 中查找 RecyclerView
                                        RecyclerView childRecyclerView = findRecyclerView(currentItemView);
                                        if (childRecyclerView != null) {
                                            // ✅ 检查当前 RecyclerView 是否在顶部
                                            isChildAtTop = !childRecyclerView.canScrollVertically(-1);
                                            Logger.debug("BottomSheetNestedScrollView", 
                                                "ViewPager2 当前页面 RecyclerView 是否在顶部: " + isChildAtTop);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        logging.Logger.e("BottomSheetNestedScrollView", "检查 ViewPager2 是否在顶部时出错: " + e.getMessage());
                    }
                    
                    // ✅ 只有在 NestedScrollView、子 View 都在顶部且 AppBar 已完全展开时，才不拦截事件
                    if (isAppBarExpanded && isChildAtTop) {
                        Logger.debug("BottomSheetNestedScrollView", "✅ AppBar 完全展开，NestedScrollView 和 ViewPager2 都在顶部，向下滑动 -> 让 BottomSheet 处理折叠");
                        ViewParent parent = getParent();
                        if (parent != null) {
                            // Clears any earlier disallow request so the parent may intercept the
                            // following events. Returning false also keeps this view from
                            // dragging.
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                        return false; // ✅ 不拦截事件，让父View处理
                    } else if (!isAppBarExpanded) {
                        Logger.debug("BottomSheetNestedScrollView", "⚠️ AppBar 未完全展开 (offset=" + appBarOffset
                            + ")，继续正常滚动以展开 AppBar");
                        // ✅ AppBar 未完全展开，继续消费滚动事件以展开 AppBar
                        return super.onInterceptTouchEvent(ev);
                    } else {
                        // ✅ ViewPager2 不在顶部，继续正常滚动
                        Logger.debug("BottomSheetNestedScrollView", "ViewPager2 内容不在顶部，继续正常滚动");
                        return super.onInterceptTouchEvent(ev);
                    }
                }
                
                // ✅ 其他情况，正常处理滚动事件
                return super.onInterceptTouchEvent(ev);
                
            case MotionEvent.ACTION_CANCEL:
            // NestedScrollView asks its parent not to intercept once it starts dragging. Restoring
            // the parent's right here keeps that request from carrying into the next gesture.
            case MotionEvent.ACTION_UP:
                // ✅ 抬起时，恢复父View的拦截权
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return super.onInterceptTouchEvent(ev);
                
            default:
                return super.onInterceptTouchEvent(ev);
        }
    }

    /**
     * 递归查找 ViewPager2
     */
    public final ViewPager2 findViewPager(View view) {
        // Pre-order, depth-first: the view itself is tested before its children, and children in
        // index order, so the first match wins. Returns null when nothing in the subtree is a
        // ViewPager2.
        if (view instanceof ViewPager2) {
            return (ViewPager2) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                ViewPager2 result = findViewPager(group.getChildAt(i));
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * 递归查找 RecyclerView
     */
    public final RecyclerView findRecyclerView(View view) {
        // The same pre-order search as findViewPager. A page view that is itself a RecyclerView is
        // returned at once; otherwise the first nested RecyclerView in child order, or null.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                RecyclerView result = findRecyclerView(group.getChildAt(i));
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }
}
