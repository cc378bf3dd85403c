/*
 * Links a ViewPager2 to the bottom sheet that holds it. A listener on the pager's internal
 * RecyclerView watches each gesture. The listener claims the gesture when the sheet is expanded,
 * the drag is mostly vertical and downward, and the current page's list is already at its top. It
 * then scrolls the nearest enclosing NestedScrollView back to zero and moves the sheet to
 * half-expanded. The public fields carry gesture state between calls of handleTouch: ACTION_DOWN
 * fills the start point and clears isCollapsing, a collapse sets it, and ACTION_UP or
 * ACTION_CANCEL clears it again. Each call of attachTouchListener adds another listener.
 */
package com.dorbevo.sigma.run.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import logging.Logger;


public final class ViewPager2TouchHelper {
    /**
     * Touch position at ACTION_DOWN. Every MOVE measures its distance from this point to decide
     * whether the drag has started and whether it is horizontal.
     */
    public float startX;
    public float startY;
    /**
     * Written only on ACTION_DOWN, so the downward drag distance is always measured from where the
     * finger landed, not from the previous MOVE.
     */
    public float lastY;
    /**
     * True from the moment a collapse is triggered until the next DOWN, UP or CANCEL. This keeps
     * later MOVE events of the same gesture from triggering it again.
     */
    public boolean isCollapsing = false;
    public final ViewPager2 viewPager;
    public final BottomSheetBehavior<?> bottomSheetBehavior;

    public ViewPager2TouchHelper(
            ViewPager2 viewPager,
            BottomSheetBehavior<?> bottomSheetBehavior
    ) {
        this.viewPager = viewPager;
        this.bottomSheetBehavior = bottomSheetBehavior;
    }

    public final void attachTouchListener() {
        try {
            // Expects the pager's first child to be its internal RecyclerView. If it is anything
            // else, only the error is logged and no listener is added.
            View child = viewPager.getChildAt(0);
            RecyclerView rv = child instanceof RecyclerView ? (RecyclerView)child : null;
            if (rv != null) {
                Logger.debug("ViewPager2TouchHelper", "成功获取 ViewPager2 内部的 RecyclerView，添加触摸监听器");
                
                // 使用 addOnItemTouchListener 来优先拦截事件
                // 返回 true 表示拦截事件，之后的 onTouchEvent 会直接给这个监听器处理，而不是传递给子 View
                rv.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                    @Override
                    public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                        return handleTouch(ViewPager2TouchHelper.this, e);
                    }

                    @Override
                    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                        // Once onInterceptTouchEvent has returned true, the rest of the gesture
                        // arrives here. The result is dropped, and since isCollapsing is already
                        // set, these MOVE events fall through without acting.
                        handleTouch(ViewPager2TouchHelper.this, e);
                    }

                    @Override
                    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                        // Do nothing
                    }
                });

            } else {
                Logger.error("ViewPager2TouchHelper", "无法获取 ViewPager2 内部的 RecyclerView");
            }
        } catch (Exception e) {
            logging.Logger.e("ViewPager2TouchHelper", "设置 ViewPager2 触摸拦截器失败: " + e.getMessage());
        }
    }

    /**
     * Returns true only from the collapse branch of ACTION_MOVE. Every other path returns false,
     * so the touch reaches the pager and its pages as usual. The method is static, so all gesture
     * state is read and written through vpTouch.
     */
    public static final boolean handleTouch(ViewPager2TouchHelper vpTouch, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                vpTouch.startX = event.getX();
                vpTouch.startY = event.getY();
                event.getY();
                vpTouch.lastY = event.getY();
                vpTouch.isCollapsing = false;
                int touchX = (int) event.getX();
                int touchY = (int) event.getY();
                int state = vpTouch.bottomSheetBehavior.getState();
                Logger.debug("ViewPager2TouchHelper", "🟢 ACTION_DOWN: x=" + touchX + ", y=" + touchY + ", BottomSheet状态=" + state);
                break;

            case MotionEvent.ACTION_MOVE:
                // E.g. a DOWN at (100, 200) and a MOVE at (103, 230) give deltaX 3 and deltaY 30.
                // That is past the 5 px slop and mostly vertical, so the downward checks run.
                float deltaX = Math.abs(event.getX() - vpTouch.startX);
                float deltaY = Math.abs(event.getY() - vpTouch.startY);
                
                // 判断是否开始滚动
                if (deltaX > 5 || deltaY > 5) {
                    // 如果是水平滑动，不拦截，让 ViewPager2 处理换页
                    if (deltaX > deltaY) {
                        break;
                    }

                    float dragDeltaY = event.getY() - vpTouch.lastY;
                    boolean isSlidingDown = dragDeltaY > 0;
                    boolean isExpanded = vpTouch.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED;

                    if (!isSlidingDown) {
                        // 向上滑动：总是不拦截，让内容 RecyclerView 处理
                        Logger.info("ViewPager2TouchHelper", "⬆️ 向上滑动，不拦截，让内容 RecyclerView 处理");
                        break;
                    }
                    
                    // --- 以下是向下滑动的逻辑 ---

                    // 如果没有展开，或者已经开始折叠，则不拦截
                    if (!isExpanded || !isSlidingDown || vpTouch.isCollapsing) {
                        break;
                    }

                    // 检查当前 ViewHolder 的 RecyclerView 是否在最顶部
                    boolean isAtTopOfCurrentPage = true;
                    try {
                        View child = vpTouch.viewPager.getChildAt(0);
                        RecyclerView rv = child instanceof RecyclerView ? (RecyclerView)child : null;
                        if (rv != null) {
                            int currentItem = vpTouch.viewPager.getCurrentItem();
                            RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
                            if (layoutManager != null) {
                                View itemView = layoutManager.findViewByPosition(currentItem);
                                if (itemView != null) {
                                    // The page's first RecyclerView in depth-first order is the
                                    // one whose scroll position decides.
                                    RecyclerView scrollableRV = vpTouch.findRecyclerView(itemView);
                                    if (scrollableRV != null) {
                                        // 检查 RecyclerView 是否在顶部：canScrollVertically(-1) 返回 false 表示在顶部
                                        isAtTopOfCurrentPage = !scrollableRV.canScrollVertically(-1);
                                        Logger.debug("ViewPager2TouchHelper", "当前页面 RecyclerView 是否在顶部: " + isAtTopOfCurrentPage + ", scrollY=" + scrollableRV.computeVerticalScrollOffset());
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        logging.Logger.e("ViewPager2TouchHelper", "检查当前页面是否在顶部时出错: " + e.getMessage());
                        isAtTopOfCurrentPage = true;
                    }

                    // 核心联动逻辑：只有当内容区域也在顶部时，才拦截事件
                    if (isAtTopOfCurrentPage) {
                        Logger.debug("ViewPager2TouchHelper", "✅ 满足条件：BottomSheet 展开 + 页面在顶部 + 向下滑动 (deltaY=" + (int) dragDeltaY + ")");
                        
                        // 阈值为 15 像素
                        if (Math.abs(dragDeltaY) > 15) {
                            Logger.debug("ViewPager2TouchHelper", "🎯 滑动距离足够，开始折叠 BottomSheet");
                            // Set before the state change so later MOVE events of this gesture
                            // stop at the isCollapsing check.
                            vpTouch.isCollapsing = true;
                            
                            // 在下滑时，同时重置外层 NestedScrollView 的滚动位置
                            try {
                                ViewParent parent = vpTouch.viewPager.getParent();
                                // The search starts at the pager's parent and walks upward, so the
                                // nearest NestedScrollView ancestor is reset, and only when it has
                                // scrolled away from the top.
                                NestedScrollView nsv = vpTouch.findNestedScrollView(parent instanceof View ? (View) parent : null);
                                if (nsv != null) {
                                    int scrollY = nsv.getScrollY();
                                    if (scrollY > 0) {
                                        Logger.debug("ViewPager2TouchHelper", "🔄 重置 NestedScrollView 滚动位置: " + scrollY + " -> 0");
                                        nsv.scrollTo(0, 0);
                                    }
                                } else {
                                    Logger.warn("ViewPager2TouchHelper", "未找到 NestedScrollView");
                                }
                            } catch (Exception e) {
                                logging.Logger.e("ViewPager2TouchHelper", "重置 NestedScrollView 位置失败: " + e.getMessage());
                            }
                            
                            // 拦截事件，自己接管，将 BottomSheet 设为半展开
                            vpTouch.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
                            return true;
                        } else {
                            Logger.debug("ViewPager2TouchHelper", "滑动距离不足，继续等待 (" + (int) Math.abs(dragDeltaY) + "/15)");
                        }
                    } else {
                        // 如果内容区域没在顶部，不拦截，让内容区域处理
                    }
                }
                event.getY();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Logger.debug("ViewPager2TouchHelper", "🔴 " + (event.getAction() == MotionEvent.ACTION_UP ? "ACTION_UP" : "ACTION_CANCEL"));
                vpTouch.isCollapsing = false;
                break;
        }
        return false; // 默认不拦截，只有在 MOVE 中满足条件才返回 true 拦截
    }

    /**
     * Depth-first search that returns the view itself if it is a RecyclerView, otherwise the first
     * match among its children in index order. A leaf view or null yields null.
     */
    public final RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = group.getChildAt(i);
                RecyclerView rv = findRecyclerView(child);
                if (rv != null) return rv;
            }
        }
        return null;
    }

    /**
     * Walks up the parent chain, including the starting view. Returns null when the start is null
     * or once a parent is not a View.
     */
    public final NestedScrollView findNestedScrollView(View view) {
        if (view == null) {
            return null;
        }
        if (view instanceof NestedScrollView) {
            return (NestedScrollView) view;
        }
        ViewParent parent = view.getParent();
        View parentView = parent instanceof View ? (View) parent : null;
        return findNestedScrollView(parentView);
    }
}
