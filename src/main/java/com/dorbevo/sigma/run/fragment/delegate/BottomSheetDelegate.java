/*
 * Drives a map screen's bottom sheet: the sheet's position, haptic feedback on state changes, a
 * map offset for the half-expanded sheet, and whether the inner pager, its pages and the app bar
 * may scroll. The constructor only stores references; the sheet behavior is resolved lazily on the
 * first getBehavior call. setupBottomSheet must run once after the views exist: it posts a
 * HalfExpandRunnable, obtains the vibrator, registers a BottomSheetStateCallback, disables the
 * sheet's inner scrolling, sets HALF_EXPANDED and configures the app bar. Its last step posts a
 * task that sets initialized, and from then on vibrateOnStateChange vibrates whenever the state
 * differs from lastState.
 */
package com.dorbevo.sigma.run.fragment.delegate;

import util.BuilderAppender;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dorbevo.sigma.run.databinding.FragmentMapRungameBinding;
import com.dorbevo.sigma.run.view.BottomSheetNestedScrollView;
import com.dorbevo.sigma.run.view.ViewPager2TouchHelper;
import com.dorbevo.sigma.run.view.bubble.BubbleAnimationController;

import kotlin.jvm.functions.Function1;

import map.MapController;

import logging.Logger;

import kotlin.Lazy;
import lang.SynchronizedLazy;
import kotlin.Unit;

/**
 * BottomSheet委托类 - 处理BottomSheet的所有逻辑
 * 包括：初始化配置、震动反馈、状态管理等
 */
public final class BottomSheetDelegate {
    
    /**
     * Used for display metrics (screen height, density) and for looking up the vibrator system
     * service.
     */
    public final Context context;
    public final FragmentMapRungameBinding binding;
    public final MapController mapController;
    /**
     * Resolved on first access, not in the constructor, so binding.bottomSheet only needs a
     * BottomSheetBehavior in its layout params by the time getBehavior is first called;
     * BottomSheetBehavior.from throws otherwise.
     */
    public final Lazy<BottomSheetBehavior<?>> behavior;
    /**
     * Nullable listener supplied at construction; it may be null.
     */
    public Function1<? super Integer, Unit> callback;
    
    /**
     * Stays null until setupBottomSheet runs, and stays null if no vibrator service is available;
     * every vibrate call below checks for null first.
     */
    public Vibrator vibrator;
    /**
     * Starts as HALF_EXPANDED, the state setupBottomSheet sets, so reporting that same state after
     * initialization does not vibrate.
     */
    public int lastState = BottomSheetBehavior.STATE_HALF_EXPANDED;
    /**
     * BottomSheet 与 震动 初始化 完成标识
     */
    public boolean initialized = false;
    
    /**
     * 半折叠时上移的距离（像素）
     */
    public float mapOffset = 0f;
    
    /**
     * 标识地图偏移是否已应用
     */
    public boolean offsetApplied = false;


    public double dragRatio = 0.0;
    /**
     * True while verticalScrollBlocker is registered on the pager's RecyclerView; block and
     * unblock use it to avoid adding the listener twice or removing it when absent.
     */
    public boolean verticalScrollBlocked = false;
    
    public BubbleAnimationController bubble;

    /**
     * Takes over vertical drags that start on the pager. After a move of more than 25 px on either
     * axis, a vertical-dominant drag is intercepted. For example, dx=10 and dy=30 returns true,
     * dx=30 and dy=20 returns false, and dx=10 and dy=20 returns false because neither axis has
     * passed 25 yet.
     */
    public final RecyclerView.OnItemTouchListener verticalScrollBlocker = new RecyclerView.OnItemTouchListener() {
        // Position of the last ACTION_DOWN in the RecyclerView's own coordinates; each move is
        // measured from it.
        public float downX = 0f;
        public float downY = 0f;
        
        // Left empty, so requests from children to stop interception are ignored and the vertical
        // check still runs.
        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull android.view.MotionEvent e) {
            // 拦截纵向滑动，让 BottomSheet 处理，防止 ViewPager2 上下滑动
            switch (e.getAction()) {
                // The down event is never intercepted, so taps and horizontal swipes still reach
                // the pager and its pages.
                case android.view.MotionEvent.ACTION_DOWN:
                    downX = e.getX();
                    downY = e.getY();
                    return false;
                    
                case android.view.MotionEvent.ACTION_MOVE:
                    float dx = Math.abs(e.getX() - downX);
                    float dy = Math.abs(e.getY() - downY);
                    // 如果滑动距离超过阈值，判断为纵向滑动
                    if (dx > 25 || dy > 25) {
                        // Ties and horizontal-dominant moves fall through and are not intercepted,
                        // which keeps horizontal page switching working.
                        if (dy > dx) {
                            // 纵向滑动，拦截事件，让 BottomSheet 处理
                            Logger.warn("BottomSheetDelegate", 
                                "🚫 ViewPager2 拦截纵向滑动事件，让 BottomSheet 处理（BottomSheet状态=" + getBehavior().getState() + "）");
                            return true;
                        }
                    }
                    // Short moves, horizontal moves and every other action, such as UP or CANCEL,
                    // end here and return false.
                    break;
            }
            return false;
        }

        // Left empty: once a gesture is intercepted, its later events arrive here and are dropped
        // rather than scrolling the pager.
        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull android.view.MotionEvent e) {
            // 不处理触摸事件，让事件继续传递
        }
    };

    public BottomSheetDelegate(@NonNull Context context,
                               @NonNull FragmentMapRungameBinding binding,
                               @NonNull MapController mapController,
                               @Nullable Function1<? super Integer, Unit> stateListener) {
        this.context = context;
        this.binding = binding;
        this.mapController = mapController;
        this.callback = stateListener;
        // Reads binding.bottomSheet only when the lazy value is first requested; later calls reuse
        // the same behavior instance.
        this.behavior = new SynchronizedLazy<>(() -> BottomSheetBehavior.from(binding.bottomSheet));
    }
    
    /**
     * 获取 BottomSheetBehavior
     */
    public final BottomSheetBehavior<?> getBehavior() {
        return behavior.getValue();
    }

    /**
     * 检查BottomSheet是否是折叠状态
     */
    public final boolean isCollapsed() {
        return getBehavior().getState() == BottomSheetBehavior.STATE_COLLAPSED;
    }
    
    /**
     * 检查BottomSheet是否是半展开状态
     */
    public final boolean isHalfExpanded() {
        return getBehavior().getState() == BottomSheetBehavior.STATE_HALF_EXPANDED;
    }
    
    /**
     * 计算半折叠时的高度
     */
    public final float computeHalfExpandedHeight() {
        // Takes 56% of the screen height in pixels; for example, a 2400 px tall display gives
        // 1344.
        return context.getResources().getDisplayMetrics().heightPixels * 0.56f;
    }
    
    /**
     * BottomSheet 半展开时将地图向上偏移
     */
    public final void applyHalfExpandOffset() {
        // Example with a 2400 px screen at density 3: half height 1344, footer 84 × 3 = 252,
        // actualBottomHeight 1092, moveUpDistance 546. offsetPx stays 546 because the footer is
        // added and then subtracted, and mapOffset becomes 546 × 0.35 = 191.1.
        float halfExpandedHeight = computeHalfExpandedHeight();
        float footerHeight = 84 * context.getResources().getDisplayMetrics().density;
        
        // 距离底部的实际高度 = halfExpandedHeight - footerHeight
        float actualBottomHeight = halfExpandedHeight - footerHeight;
        
        // 移动距离 = actualBottomHeight * 0.5，得到需要向上移动的距离
        float moveUpDistance = actualBottomHeight * 0.5f;
        
        // 向上偏移距离（先加上再减去 footerHeight）
        float offsetPx = moveUpDistance + footerHeight - footerHeight;
        
        // 应用偏移系数0.35，使地图中心向上偏移
        mapOffset = offsetPx * 0.35f;
        // The offset is passed negated, and mapOffset keeps the positive magnitude.
        mapController.setMapOffsetY(-mapOffset);
        // Records that the offset is in effect.
        offsetApplied = true;
        
        Logger.debug("BottomSheetDelegate", "BottomSheet半展开，地图向上偏移: " + mapOffset + "px");
    }
    
    /**
     * 全面禁用 RecyclerView 的滚动能力
     */
    public final void disableRecyclerViewScroll() {
        // ViewPager2's first child is taken as its internal RecyclerView. If it is anything else,
        // layoutManager stays null and only the log line runs.
        try {
            // 获取 ViewPager2 中的 RecyclerView
            View pagerView = binding.pager.getChildAt(0);
            androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = null;
            if (pagerView instanceof androidx.recyclerview.widget.RecyclerView) {
                androidx.recyclerview.widget.RecyclerView recyclerView =
                    (androidx.recyclerview.widget.RecyclerView) pagerView;
                layoutManager = recyclerView.getLayoutManager();
            }
                
            // 遍历所有已布局的 item view，禁用其中包含的嵌套滚动
            if (layoutManager != null) {
                // findViewByPosition returns null for pages that are not laid out, so only pages
                // currently attached are walked; pages created later keep whatever scroll setting
                // they start with.
                for (int i = 0; i < layoutManager.getItemCount(); i++) {
                    View viewHolder = layoutManager.findViewByPosition(i);
                    if (viewHolder != null) {
                        disableNestedScroll(viewHolder);
                    }
                }
            }
                
            // 也遍历当前页的 ViewHolder
            View currentPageView = layoutManager != null ?
                layoutManager.findViewByPosition(binding.pager.getCurrentItem()) : null;
            // The current page is visited again after the loop; when it is attached, the loop has
            // already handled it.
            if (currentPageView != null) {
                disableNestedScroll(currentPageView);
            }
                
            Logger.debug("BottomSheetDelegate", "RecyclerView 滚动已禁用");
        } catch (Exception e) {
            // Any exception is logged and swallowed, so callers never see a failure here.
            logging.Logger.e("BottomSheetDelegate", "禁用 RecyclerView 滚动失败: " + e.getMessage());
        }
    }
    
    /**
     * 启用 RecyclerView 的滚动能力
     */
    public final void enableRecyclerViewScroll() {
        // Mirrors disableRecyclerViewScroll step for step, but sends each attached page to
        // enableNestedScroll.
        try {
            // 获取 ViewPager2 中的 RecyclerView
            View pagerView = binding.pager.getChildAt(0);
            androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = null;
            if (pagerView instanceof androidx.recyclerview.widget.RecyclerView) {
                androidx.recyclerview.widget.RecyclerView recyclerView =
                    (androidx.recyclerview.widget.RecyclerView) pagerView;
                layoutManager = recyclerView.getLayoutManager();
            }
                
            // 遍历所有已布局的 item view，启用其中包含的嵌套滚动
            if (layoutManager != null) {
                for (int i = 0; i < layoutManager.getItemCount(); i++) {
                    View viewHolder = layoutManager.findViewByPosition(i);
                    if (viewHolder != null) {
                        enableNestedScroll(viewHolder);
                    }
                }
            }
                
            // 也遍历当前页的 ViewHolder
            View currentPageView = layoutManager != null ?
                layoutManager.findViewByPosition(binding.pager.getCurrentItem()) : null;
            if (currentPageView != null) {
                enableNestedScroll(currentPageView);
            }
                
            Logger.debug("BottomSheetDelegate", "RecyclerView 滚动已启用");
        } catch (Exception e) {
            logging.Logger.e("BottomSheetDelegate", "启用 RecyclerView 滚动失败: " + e.getMessage());
        }
    }

    /**
     * 停用 ViewPager2 的纵向滚动
     *
     * 阻断ViewPager2的纵向滚动（通过 OnItemTouchListener 拦截纵向滑动）
     * - 通过 OnItemTouchListener 拦截 ViewPager2 的纵向滑动事件
     * - 让 BottomSheet 处理纵向滑动
     * - ViewPager2 仍可横向滑动（用于页面切换）
     */
    public final void blockViewPagerVerticalScroll() {
        // Registers verticalScrollBlocker on the pager's RecyclerView and turns off its nested
        // scrolling, so its scrolls are no longer dispatched as nested scrolls to the sheet.
        // Horizontal swipes are not intercepted. Nothing happens if the pager's first child is not
        // a RecyclerView.
        try {
            View pagerView = binding.pager.getChildAt(0);
            if (pagerView instanceof androidx.recyclerview.widget.RecyclerView) {
                androidx.recyclerview.widget.RecyclerView recyclerView = 
                    (androidx.recyclerview.widget.RecyclerView) pagerView;
                
                // 移除旧的拦截器（如果存在）
                if (verticalScrollBlocked) {
                    // Removing first means repeated calls leave exactly one blocker registered.
                    recyclerView.removeOnItemTouchListener(verticalScrollBlocker);
                    Logger.debug("BottomSheetDelegate", "移除旧的 verticalScrollBlocker");
                }
                
                // 禁用 RecyclerView 的嵌套滚动
                recyclerView.setNestedScrollingEnabled(false);
                
                // 添加拦截器，拦截纵向滑动事件
                recyclerView.addOnItemTouchListener(verticalScrollBlocker);
                // Set only after the listener has been added; an exception before this point
                // leaves the flag unchanged.
                verticalScrollBlocked = true;
                
                Logger.debug("BottomSheetDelegate", "ViewPager2 纵向滚动已禁用（已添加 verticalScrollBlocker）");
            }
        } catch (Exception e) {
            logging.Logger.e("BottomSheetDelegate", "禁用 ViewPager2 纵向滚动失败: " + e.getMessage());
        }
    }

    /**
     * 解除ViewPager2纵向滚动阻断
     * 恢复ViewPager2的纵向滚动，允许上下滑动内容
     */
    public final void unblockViewPagerVerticalScroll() {
        // Nested scrolling is turned back on even when no blocker was registered; the listener is
        // removed only when the flag says it was added.
        try {
            View pagerView = binding.pager.getChildAt(0);
            if (pagerView instanceof androidx.recyclerview.widget.RecyclerView) {
                androidx.recyclerview.widget.RecyclerView recyclerView =
                    (androidx.recyclerview.widget.RecyclerView) pagerView;
                
                // 恢复 RecyclerView 的嵌套滚动
                recyclerView.setNestedScrollingEnabled(true);
                
                // 移除拦截器
                if (verticalScrollBlocked) {
                    recyclerView.removeOnItemTouchListener(verticalScrollBlocker);
                    // Cleared together with the removal, so a later block call adds the listener
                    // again instead of first removing it.
                    verticalScrollBlocked = false;
                    
                    Logger.debug("BottomSheetDelegate", "ViewPager2 纵向滚动已启用（已移除 verticalScrollBlocker）");
                } else {
                    Logger.info("BottomSheetDelegate", 
                        "ViewPager2 纵向滚动已启用，但 verticalScrollBlocker 未添加，无需移除");
                }
            }
        } catch (Exception e) {
            logging.Logger.e("BottomSheetDelegate", "启用 ViewPager2 纵向滚动失败: " + e.getMessage());
        }
    }
    
    /**
     * 禁用 View 树中的 RecyclerView 滚动能力
     */
    public final void disableNestedScroll(@NonNull View view) {
        // Depth-first search of the view tree. Descent stops at each
        // NestedScrollableEpoxyRecyclerView, whose own children are not visited, and non-group
        // views are skipped.
        if (view instanceof com.dorbevo.sigma.run.view.NestedScrollableEpoxyRecyclerView) {
            ((com.dorbevo.sigma.run.view.NestedScrollableEpoxyRecyclerView) view).setScrollEnabled(false);
            Logger.debug("BottomSheetDelegate", "找到 NestedScrollableEpoxyRecyclerView，已禁用滚动");
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup viewGroup = (android.view.ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                disableNestedScroll(viewGroup.getChildAt(i));
            }
        }
    }
    
    /**
     * 启用 View 树中的 RecyclerView 滚动能力
     */
    public final void enableNestedScroll(@NonNull View view) {
        // Same walk as disableNestedScroll, passing true instead.
        if (view instanceof com.dorbevo.sigma.run.view.NestedScrollableEpoxyRecyclerView) {
            ((com.dorbevo.sigma.run.view.NestedScrollableEpoxyRecyclerView) view).setScrollEnabled(true);
            Logger.debug("BottomSheetDelegate", "找到 NestedScrollableEpoxyRecyclerView，已启用滚动");
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup viewGroup = (android.view.ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                enableNestedScroll(viewGroup.getChildAt(i));
            }
        }
    }
    
    /**
     * 处理状态变化震动
     */
    public final void vibrateOnStateChange(int newState) {
        // Before initialization the new state is only recorded, so state changes during setup keep
        // lastState in step without vibrating. Afterwards, any value different from lastState
        // vibrates for 50 ms and becomes the new lastState. Intermediate values are not filtered:
        // HALF_EXPANDED, then DRAGGING, then SETTLING each vibrate if they are passed in.
        String newStateName = stateName(newState);
        String lastStateName = stateName(lastState);
        BuilderAppender.appendAndLog(new StringBuilder("【震动检查】当前状态: ").append(newStateName).append(", 上次状态: ").append(lastStateName).append(", 初始化完成: "), initialized, "BottomSheetDelegate");
        
        // The early return skips both the comparison and the vibration.
        if (!initialized) {
            Logger.debug("BottomSheetDelegate", "【震动】初始化未完成，跳过震动（状态: " + stateName(newState) + "）");
            lastState = newState;
            return;
        }
        
        if (newState != lastState) {
            Logger.debug("BottomSheetDelegate", "【震动】BottomSheet 状态改变: " + stateName(lastState) + " -> " + stateName(newState) + "，触发震动");
            try {
                Logger.debug("BottomSheetDelegate", "【震动】准备执行震动，震动器状态: " + (vibrator != null ? "已初始化" : "未初始化"));
                
                // 50ms 震动
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    // 检查是否支持振幅控制
                    boolean hasAmplitudeControl = vibrator != null && vibrator.hasAmplitudeControl();
                    
                    // One-shot amplitudes range from 1 to 255, so 80 is a fixed, fairly light
                    // strength. Devices without amplitude control get the system default instead.
                    if (hasAmplitudeControl) {
                        // 使用振幅 80
                        android.os.VibrationEffect vibrationEffect =
                            android.os.VibrationEffect.createOneShot(50, 80);
                        if (vibrator != null) {
                            vibrator.vibrate(vibrationEffect);
                        }
                    } else {
                        // 设备不支持振幅控制，使用默认振幅
                        android.os.VibrationEffect vibrationEffect =
                            android.os.VibrationEffect.createOneShot(50, android.os.VibrationEffect.DEFAULT_AMPLITUDE);
                        if (vibrator != null) {
                            vibrator.vibrate(vibrationEffect);
                        }
                    }
                } else {
                    // Android 8.0 以下：使用兼容 API（固定震感，由系统控制）
                    if (vibrator != null) {
                        // Before API 26 only the duration-based call exists, and the strength is
                        // up to the system.
                        vibrator.vibrate(50);
                    }
                }
            } catch (Exception e) {
                logging.Logger.e("BottomSheetDelegate", "【震动】❌ 执行震动反馈失败: " + e.getMessage());
            }
            // Updated even if vibrating threw, because the catch sits before this line, so the
            // same change is not vibrated for again.
            lastState = newState;
        } else {
            Logger.debug("BottomSheetDelegate", "【震动】BottomSheet 状态未改变，跳过震动");
        }
    }
    
    /**
     * 获取状态名称（转换为可读文本）
     */
    public final String stateName(int state) {
        // Any value not listed maps to "UNKNOWN(" plus the number, so logging never fails on an
        // unexpected state.
        switch (state) {
            case BottomSheetBehavior.STATE_COLLAPSED:
                return "COLLAPSED";
            case BottomSheetBehavior.STATE_DRAGGING:
                return "DRAGGING";
            case BottomSheetBehavior.STATE_SETTLING:
                return "SETTLING";
            case BottomSheetBehavior.STATE_EXPANDED:
                return "EXPANDED";
            case BottomSheetBehavior.STATE_HIDDEN:
                return "HIDDEN";
            case BottomSheetBehavior.STATE_HALF_EXPANDED:
                return "HALF_EXPANDED";
            default:
                return "UNKNOWN(" + state + ")";
        }
    }
    
    /**
     * 更新AppBarLayout的滚动状态
     * - 完全展开状态：启用滚动，允许用户看到完整内容
     * - 其他状态：禁用滚动并展开AppBarLayout，确保整个底栏显示完整
     */
    public final void updateAppBarScrolling() {
        // The state is read once, and only EXPANDED enables scrolling; every other state,
        // including DRAGGING and SETTLING, disables it.
        int bottomSheetState = getBehavior().getState();
        
        boolean scrollingEnabled = bottomSheetState == BottomSheetBehavior.STATE_EXPANDED;
        
        try {
            com.google.android.material.appbar.AppBarLayout appBarLayout = binding.appBarLayout;
            for (int i = 0; i < appBarLayout.getChildCount(); i++) {
                View child = appBarLayout.getChildAt(i);
                // Only children whose layout params are AppBarLayout.LayoutParams get new flags;
                // other children are left as they are.
                if (child.getLayoutParams() instanceof com.google.android.material.appbar.AppBarLayout.LayoutParams) {
                    com.google.android.material.appbar.AppBarLayout.LayoutParams params =
                        (com.google.android.material.appbar.AppBarLayout.LayoutParams) child.getLayoutParams();
                    
                    if (scrollingEnabled) {
                        params.setScrollFlags(
                                com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                                        com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED |
                                        com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
                        );
                    } else {
                        params.setScrollFlags(0);
                    }
                    
                    // The params are set back on the child so the new scroll flags take effect.
                    child.setLayoutParams(params);
                }
            }
            
            if (!scrollingEnabled) {
                // Expands the bar at once, without animation, so a bar that scrolled away while
                // the sheet was expanded is fully visible in the other states.
                appBarLayout.setExpanded(true, false);
            }
            
            // The state is read again for the log, so it may differ from the value used above if
            // the state changed in between.
            Logger.debug("rungame-gesture", "【AppBarLayout】滚动状态: " + (scrollingEnabled ? "启用" : "禁用") +
                    " (BottomSheet状态=" + getBehavior().getState() + ")");
        } catch (Exception e) {
            logging.Logger.e("BottomSheetDelegate", "更新AppBarLayout滚动状态失败: " + e.getMessage());
        }
    }
    
    /**
     * 初始化BottomSheet（完整配置）
     */
    public final void setupBottomSheet() {
        try {
            float screenH = context.getResources().getDisplayMetrics().heightPixels;
            // The runnable goes onto rootView's message queue and runs after this method returns,
            // getting the screen height measured now.
            binding.rootView.post(new HalfExpandRunnable(this, screenH));
        } catch (Exception e) {
            logging.Logger.e("BottomSheetDelegate", "设置 halfExpandedRatio 失败: " + e.getMessage());
        }
        
        try {
            Vibrator vibrator = null;
            // From API 31 the vibrator comes from VibratorManager's default vibrator, and earlier
            // versions use VIBRATOR_SERVICE. A service of the wrong type leaves the local value
            // null.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                Object obj = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
                android.os.VibratorManager vibratorManager = obj instanceof android.os.VibratorManager ? (android.os.VibratorManager) obj : null;
                if (vibratorManager != null) {
                    vibrator = vibratorManager.getDefaultVibrator();
                }
            } else {
                Object obj = context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator = obj instanceof Vibrator ? (Vibrator) obj : null;
            }
            // Assigned even when null, since each vibrate path checks for null.
            this.vibrator = vibrator;
            Logger.debug("BottomSheetDelegate", "震动器初始化成功");
        } catch (Exception e) {
            logging.Logger.e("BottomSheetDelegate", "震动器初始化失败: " + e.getMessage());
        }
        
        // 注册状态监听器
        getBehavior().addBottomSheetCallback(new BottomSheetStateCallback(this));
        
        // 初始化 NestedScrollView 滚动状态（确保在半折叠时不允许滚动）
        BottomSheetNestedScrollView nestedScrollView = 
            binding.bottomSheet instanceof BottomSheetNestedScrollView 
                ? binding.bottomSheet 
                : null;
        // Inner scrolling starts off to match the initial half-expanded state.
        if (nestedScrollView != null) {
            nestedScrollView.setNestedScrollingEnabled(false);
        }
        if (nestedScrollView != null) {
            nestedScrollView.setScrollDisabled(true);
        }
        Logger.debug("BottomSheetDelegate", "初始化 NestedScrollView 为禁用状态（半折叠时不允许内容滚动）");
        
        // 10. 设置初始状态为 HALF_EXPANDED
        getBehavior().setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
        
        // 11. 隐藏FooterLayout（只显示BottomSheet）
        binding.footerLayout.setVisibility(View.GONE);
        
        // 12. 确保Coordinator（BottomSheet容器）是显示的
        binding.coordinatorLayout.setVisibility(View.VISIBLE);
        // Opacity is reset to 1 together with visibility, so the container is fully shown.
        binding.coordinatorLayout.setAlpha(1f);
        
        // 14. 初始化 ViewPager2TouchHelper（在 BottomSheetBehavior 初始化之后）
        try {
            // Created only after getBehavior has resolved the behavior it needs. A failure here is
            // logged and the rest of setup still runs.
            ViewPager2TouchHelper helper = new ViewPager2TouchHelper(binding.pager, getBehavior());
            helper.attachTouchListener();
            Logger.debug("BottomSheetDelegate", "ViewPager2TouchHelper 初始化成功");
        } catch (Exception e) {
            logging.Logger.e("BottomSheetDelegate", "初始化 ViewPager2TouchHelper 失败: " + e.getMessage());
        }
        
        // 15. 设置 NestedScrollView 的 AppBarLayout 引用
        try {
            // The same view as nestedScrollView above, now given the app bar reference.
            BottomSheetNestedScrollView scrollView =
                binding.bottomSheet instanceof BottomSheetNestedScrollView
                    ? binding.bottomSheet
                    : null;
            if (scrollView != null) {
                scrollView.setAppBarLayout(binding.appBarLayout);
            }
            Logger.debug("BottomSheetDelegate", "已设置 NestedScrollView 的 AppBarLayout 引用");
        } catch (Exception e) {
            logging.Logger.e("BottomSheetDelegate", "设置 AppBarLayout 引用失败: " + e.getMessage());
        }
        
        // 16. 初始化AppBarLayout的滚动状态
        // 默认为半折叠状态，禁用滚动以确保整个底栏显示完整
        updateAppBarScrolling();

        // Queued behind the earlier HalfExpandRunnable post, so it runs after it: from then on
        // state changes vibrate.
        binding.rootView.post(() -> initialized = true);
    }


    /**
     * Back press while the sheet is fully expanded: it goes back to half-expanded and the press is
     * consumed (true); in any other state nothing changes (false).
     */
    public final boolean handleBackPressOnFull() {
        if (getBehavior().getState() == BottomSheetBehavior.STATE_EXPANDED) {
            getBehavior().setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
            return true;
        }
        return false;
    }

    /**
     * 切换BottomSheet状态
     *
     * 切换规则：
     * - 当前为halfExpanded → 切换到collapsed
     * - 当前为collapsed → 切换到halfExpanded
     * - 当前为expanded → 切换到collapsed
     * - 其他状态 → 不变
     */
    public final void toggleBottomSheetState() {
        // DRAGGING, SETTLING and HIDDEN fall to default, so a toggle during a drag or an animation
        // does nothing.
        int currentState = getBehavior().getState();
        switch (currentState) {
            case BottomSheetBehavior.STATE_HALF_EXPANDED: {
                getBehavior().setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
            }
            case BottomSheetBehavior.STATE_COLLAPSED: {
                getBehavior().setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
                break;
            }
            case BottomSheetBehavior.STATE_EXPANDED: {
                getBehavior().setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
            }
            default: {
                break;
            }
        }

    }

}
