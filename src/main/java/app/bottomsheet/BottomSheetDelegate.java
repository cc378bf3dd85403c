/*
 * Coordinates a bottom sheet shown over a map with a paged list inside it. The sheet's
 * BottomSheetBehavior comes from lazyBehavior, and its state drives toggling, haptic feedback and
 * the app bar's scroll flags. Scrolling of the pager's pages is switched by walking each laid-out
 * page's view tree, and a touch listener on the pager's inner RecyclerView blocks vertical drags.
 * Shared fields record the last state seen, whether setup is finished, whether the blocker is
 * attached and how far the map was moved. Callers must set vibrator and then initialized before
 * any vibration happens.
 */
package app.bottomsheet;

import app.log.AppLog;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dorbevo.sigma.run.databinding.FragmentMapRungameBinding;
import com.dorbevo.sigma.run.fragment.delegate.VerticalScrollBlocker;
import com.dorbevo.sigma.run.view.NestedScrollableEpoxyRecyclerView;
import com.dorbevo.sigma.run.view.bubble.BubbleAnimationController;
import com.lorvodex.redmap.SigmaMapView;

import action.ChipPalette;
import app.map.polygon.MapDelegate;

import lang.SynchronizedLazy;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import app.animation4.DispatchLambda;

import util.BuilderAppender;

/**
 * 管理 BottomSheet 的行为（状态、滚动、震动等）
 */
public final class BottomSheetDelegate {

    private static final String TAG = "BottomSheetDelegate";
    /**
     * Fraction of half the visible area that the map is shifted by; with the other constants the
     * offset reduces to (screenHeight * 0.56 - actionBarPx) * 0.5 * 0.35.
     */
    private static final float MAP_OFFSET_RATIO = 0.35f;
    /**
     * Multiplied by display density to get pixels; at density 3 this is 252px.
     */
    private static final float ACTION_BAR_HEIGHT_DP = 84f;      // ActionBar 高度（dp）
    /**
     * Fraction of the screen's pixel height used as the half-expanded sheet height; a 2000px
     * screen gives 1120px.
     */
    private static final float HALF_EXPANDED_RATIO = 0.56f;     // HALF_EXPANDED 状态高度比例 (56%)

    public final Context context;
    public final FragmentMapRungameBinding binding;
    public final MapDelegate mapHolder;
    /**
     * The constructor casts the DispatchLambda to Function1; the cast to Function1 is checked at
     * runtime, but the Integer and Unit type arguments are not.
     */
    public final Function1<Integer, Unit> stateCallback;

    public final SynchronizedLazy<BottomSheetBehavior<?>> lazyBehavior;

    /**
     * Assigned from outside; while null, vibrateOnStateChange still updates lastState but produces
     * no vibration on any API level.
     */
    public Vibrator vibrator;
    /**
     * Until this is true, vibrateOnStateChange only records the incoming state and never vibrates.
     */
    public boolean initialized = false;

    public boolean mapShifted = false;
    /**
     * Positive pixel amount; the map is scrolled by its negative, so it moves up by this many
     * pixels.
     */
    public float mapOffsetPx = 0f;   // 记录实际偏移量

    // 震动管理：记录上次的状态
    public int lastState = BottomSheetBehavior.STATE_HALF_EXPANDED;

    public double dragOffset = 0.0;
    public BubbleAnimationController bubbleView;

    // 纵向滚动拦截器
    public final VerticalScrollBlocker verticalScrollBlocker = new VerticalScrollBlocker(this);
    /**
     * True while verticalScrollBlocker is attached to the pager's RecyclerView, so disabling never
     * adds it twice and enabling removes it only when attached.
     */
    public boolean scrollBlocked = false;

    public BottomSheetDelegate(
            Context context,
            FragmentMapRungameBinding binding,
            MapDelegate mapHolder,
            DispatchLambda stateCallback
    ) {
        this.context = context;
        this.binding = binding;
        this.mapHolder = mapHolder;
        this.stateCallback = (Function1) stateCallback;

        // The behavior is not resolved here; getBottomSheetBehavior obtains it through
        // lazyBehavior's getValue.
        this.lazyBehavior = new SynchronizedLazy(
                new ChipPalette(this, 20)
        );
    }

    /** 获取 BottomSheet 行为 */
    public final BottomSheetBehavior<?> getBottomSheetBehavior() {
        return lazyBehavior.getValue();
    }

    /** 获取状态名称 */
    public static String getStateName(int state) {
        // The numbers match BottomSheetBehavior's STATE_* constants, 1 for DRAGGING through 6 for
        // HALF_EXPANDED; any other value, e.g. 7, gives "UNKNOWN(7)". Used only to build log text.
        switch (state) {
            case 1: return "DRAGGING";
            case 2: return "SETTLING";
            case 3: return "EXPANDED";
            case 4: return "COLLAPSED";
            case 5: return "HIDDEN";
            case 6: return "HALF_EXPANDED";
            default: return "UNKNOWN(" + state + ")";
        }
    }

    /**
     * BottomSheet HALF_EXPANDED 状态下，地图向上移动
     */
    public final void shiftMapForHalfExpanded() {
        // 计算 BottomSheet 半展开高度
        float bottomSheetHeight = getHalfExpandedHeight();

        // ActionBar 高度（像素）
        float actionBarHeight = context.getResources().getDisplayMetrics().density * ACTION_BAR_HEIGHT_DP;

        // 可视区域 = BottomSheet 高度 - ActionBar 高度
        float visibleHeight = bottomSheetHeight - actionBarHeight;

        // 目标地图中心 = 可视高度 * 0.5 + ActionBar
        float targetCenterY = visibleHeight * 0.5f + actionBarHeight;

        // 偏移量 = (目标中心 - ActionBar 高度) * 比例
        mapOffsetPx = (targetCenterY - actionBarHeight) * MAP_OFFSET_RATIO;

        // Worked example on a 2000px screen at density 3: half height 1120, action bar 252,
        // visible 868, target centre 686, offset (686 - 252) * 0.35 = 151.9px.
        SigmaMapView mapView = mapHolder.mapView;
        try {
            // The scroll is skipped while the camera position is null, and any exception is
            // printed and swallowed; in both cases mapShifted still becomes true and mapOffsetPx
            // keeps the computed value.
            if (mapView.getXYMapView().getCameraPosition() != null) {
                // 移动地图：向上 (-offset)
                mapView.getXYMapView().scrollVertically(-mapOffsetPx);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mapShifted = true;
        AppLog.logDebug(TAG, "BottomSheet半展开，地图向上偏移: " + mapOffsetPx + "px");
    }

    /**
     * Depth-first walk that stops at the first NestedScrollableEpoxyRecyclerView on each branch,
     * so any such view nested inside it is not visited; non-ViewGroup leaves are ignored.
     */
    public static void enableScrollRecursive(View view) {
        if (view instanceof NestedScrollableEpoxyRecyclerView) {
            NestedScrollableEpoxyRecyclerView rv = (NestedScrollableEpoxyRecyclerView) view;
            rv.setScrollEnabled(true);
            AppLog.logDebug(TAG, "找到 NestedScrollableEpoxyRecyclerView，已启用滚动");
        } else if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                enableScrollRecursive(vg.getChildAt(i));
            }
        }
    }

    /**
     * ViewPager2's first child is its internal RecyclerView. Each adapter position is looked up,
     * but findViewByPosition returns null for pages that are not laid out, so only attached pages
     * are updated. Any exception is logged and swallowed.
     */
    public final void enableRecyclerScroll() {
        try {
            ViewPager2 vp = binding.pager;
            View childView = vp.getChildAt(0);
            RecyclerView recyclerView = (childView instanceof RecyclerView) ? (RecyclerView) childView : null;
            if (recyclerView != null) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // 遍历所有 ViewHolder
                    int count = layoutManager.getItemCount();
                    for (int i = 0; i < count; i++) {
                        View child = layoutManager.findViewByPosition(i);
                        if (child != null) {
                            enableScrollRecursive(child);
                        }
                    }
                    // 对当前展示的 item 再遍历一次
                    int currentPos = vp.getCurrentItem();
                    // The current page is visited again; setting the flag a second time leaves the
                    // same result.
                    View currentView = layoutManager.findViewByPosition(currentPos);
                    if (currentView != null) {
                        enableScrollRecursive(currentView);
                    }
                }
            }
            // Logged even when no RecyclerView or layout manager was found and nothing changed.
            AppLog.logDebug(TAG, "RecyclerView 滚动已启用");
        } catch (Exception e) {
            AppLog.logError(TAG, "启用 RecyclerView 滚动失败: " + e.getMessage());
        }
    }

    /**
     * Mirror of enableScrollRecursive that sets the flag to false, with the same stopping rule at
     * the first matching view.
     */
    public static void disableScrollRecursive(View view) {
        if (view instanceof NestedScrollableEpoxyRecyclerView) {
            NestedScrollableEpoxyRecyclerView rv = (NestedScrollableEpoxyRecyclerView) view;
            rv.setScrollEnabled(false);
            AppLog.logDebug(TAG, "找到 NestedScrollableEpoxyRecyclerView，已禁用滚动");
        } else if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                disableScrollRecursive(vg.getChildAt(i));
            }
        }
    }

    /**
     * Same traversal as enableRecyclerScroll, turning scrolling off on every attached page and
     * then on the current page.
     */
    public final void disableRecyclerScroll() {
        try {
            ViewPager2 vp = binding.pager;
            View childView = vp.getChildAt(0);
            RecyclerView recyclerView = (childView instanceof RecyclerView) ? (RecyclerView) childView : null;
            if (recyclerView != null) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // 遍历所有 ViewHolder
                    int count = layoutManager.getItemCount();
                    for (int i = 0; i < count; i++) {
                        View child = layoutManager.findViewByPosition(i);
                        if (child != null) {
                            disableScrollRecursive(child);
                        }
                    }
                    // 对当前展示的 item 再遍历一次
                    int currentPos = vp.getCurrentItem();
                    View currentView = layoutManager.findViewByPosition(currentPos);
                    if (currentView != null) {
                        disableScrollRecursive(currentView);
                    }
                }
            }
            AppLog.logDebug(TAG, "RecyclerView 滚动已禁用");
        } catch (Exception e) {
            AppLog.logError(TAG, "禁用 RecyclerView 滚动失败: " + e.getMessage());
        }
    }

    /** 禁用 ViewPager 纵向滚动 */
    public final void disableViewPagerScroll() {
        try {
            ViewPager2 vp = binding.pager;
            View childView = vp.getChildAt(0);
            RecyclerView child = (childView instanceof RecyclerView) ? (RecyclerView) childView : null;
            if (child != null) {
                // Removing first keeps exactly one blocker registered when this method runs
                // repeatedly.
                if (scrollBlocked) {
                    child.removeOnItemTouchListener(verticalScrollBlocker);
                    AppLog.logDebug(TAG, "移除旧的 verticalScrollBlocker");
                }

                // Nested scrolling is turned off as well, so the RecyclerView does not pass nested
                // scroll events to a parent while the blocker is attached.
                child.setNestedScrollingEnabled(false);
                child.addOnItemTouchListener(verticalScrollBlocker);
                scrollBlocked = true;

                AppLog.logDebug(TAG, "ViewPager2 纵向滚动已禁用（已添加 verticalScrollBlocker）");
            }
        } catch (Exception e) {
            AppLog.logError(TAG, "禁用 ViewPager2 纵向滚动失败: " + e.getMessage());
        }
    }

    /** 启用 ViewPager 纵向滚动 */
    public final void enableViewPagerScroll() {
        try {
            ViewPager2 vp = binding.pager;
            View childView = vp.getChildAt(0);
            RecyclerView child = (childView instanceof RecyclerView) ? (RecyclerView) childView : null;
            if (child != null) {
                // Nested scrolling is re-enabled on every call, even when no blocker was attached.
                child.setNestedScrollingEnabled(true);
                if (scrollBlocked) {
                    child.removeOnItemTouchListener(verticalScrollBlocker);
                    scrollBlocked = false;
                    AppLog.logDebug(TAG, "ViewPager2 纵向滚动已启用（已移除 verticalScrollBlocker）");
                } else {
                    // Reached when enabling is requested without a prior disable; only a warning
                    // is logged and nothing else changes.
                    AppLog.logWarn(TAG, "ViewPager2 纵向滚动已启用，但 verticalScrollBlocker 未添加，无需移除");
                }
            }
        } catch (Exception e) {
            AppLog.logError(TAG, "启用 ViewPager2 纵向滚动失败: " + e.getMessage());
        }
    }

    /**
     * Derived from the display's pixel height rather than from the sheet's measured layout, so it
     * is the same for every sheet size.
     */
    public final float getHalfExpandedHeight() {
        float screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        return screenHeight * HALF_EXPANDED_RATIO;
    }

    public final void toggleBottomSheetState() {
        // EXPANDED and HALF_EXPANDED both go to COLLAPSED, and COLLAPSED goes to HALF_EXPANDED, so
        // this toggle never opens the sheet fully. DRAGGING, SETTLING, HIDDEN and unknown states
        // are left as they are.
        int currentState = getBottomSheetBehavior().getState();
        switch (currentState) {
            case BottomSheetBehavior.STATE_EXPANDED:
                // 当前是展开状态，切换到收起
                getBottomSheetBehavior().setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;

            case BottomSheetBehavior.STATE_COLLAPSED:
                // 当前是收起状态，切换到半展开
                getBottomSheetBehavior().setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
                break;

            case BottomSheetBehavior.STATE_HALF_EXPANDED:
                // 当前是半展开状态，切换到收起
                getBottomSheetBehavior().setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
        }
    }

    /**
     * 震动方法：根据BottomSheet选中状态触发震动
     */
    public final void vibrateOnStateChange(int newState) {
        // Vibrates only after setup and only when the state value differs from lastState. Any
        // differing value counts, including DRAGGING or SETTLING if callers pass them.
        String stateName = getStateName(newState);
        String lastStateName = getStateName(lastState);

        BuilderAppender.appendAndLog(new StringBuilder("【震动检查】当前状态: ").append(stateName)
                .append(", 上次状态: ").append(lastStateName).append(", 初始化完成: "), initialized, TAG);

        // 检查是否已完成初始化
        if (!initialized) {
            AppLog.logDebug(TAG, "【震动】初始化未完成，跳过震动（状态: "
                    + getStateName(newState) + "）");
            // Recording the state during setup means the first change after setup is compared with
            // the real current state, not the HALF_EXPANDED default.
            lastState = newState;
            return;
        }

        // 检查状态是否真的改变了
        if (newState != lastState) {
            AppLog.logDebug(TAG, "【震动】BottomSheet 状态改变: " + getStateName(lastState) + " -> " + getStateName(newState) + "，触发震动");

            try {
                AppLog.logDebug(TAG, "【震动】准备执行震动，震动器状态: " +
                        (vibrator != null ? "已初始化" : "未初始化"));
                // Every branch vibrates for 50 ms. With amplitude control the strength is 80 on
                // the 1 to 255 scale; otherwise the device default is used, and below API 26 the
                // long-duration overload is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean hasAmplitudeControl = vibrator != null && vibrator.hasAmplitudeControl();
                    if (hasAmplitudeControl) {
                        // 支持振幅控制（Android 8.0+）
                        VibrationEffect vibrationEffect = VibrationEffect.createOneShot(50, 80);
                        if (vibrator != null) {
                            vibrator.vibrate(vibrationEffect);
                        }
                    } else {
                        // 不支持振幅控制，使用默认震动
                        VibrationEffect vibrationEffect = VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE);
                        if (vibrator != null) {
                            vibrator.vibrate(vibrationEffect);
                        }
                    }
                } else {
                    // Android 8.0以下
                    if (vibrator != null) {
                        vibrator.vibrate(50);
                    }
                }
            } catch (Exception e) {
                // A failure is only logged; lastState is still updated after the catch, so the
                // same transition is not retried.
                AppLog.logError(TAG, "【震动】❌ 执行震动反馈失败: " + e.getMessage());
            }

            // 更新状态记录
            lastState = newState;
        } else {
            // A repeated state leaves lastState and the vibrator untouched.
            AppLog.logDebug(TAG, "【震动】BottomSheet 状态未改变，跳过震动");
        }
    }

    /**
     * 根据BottomSheet状态更新AppBarLayout可拖动属性
     * 非展开时，AppBarLayout不可上下拖动并完全显示
     * 展开时AppBarLayout可以滚动
     */
    public final void updateAppBarScrolling() {
        // 判断BottomSheet是否处于展开状态（从下往上拉到顶部）
        boolean isBottomSheetExpanded = (getBottomSheetBehavior().getState() == BottomSheetBehavior.STATE_EXPANDED);

        // Children whose layout params are not AppBarLayout.LayoutParams are skipped. When the
        // sheet is EXPANDED, scroll, exit-until-collapsed and snap flags are set; in every other
        // state the flags are cleared to 0.
        try {
            AppBarLayout appBar = binding.appBarLayout;
            int childCount = appBar.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View child = appBar.getChildAt(i);
                Object params = child.getLayoutParams();
                AppBarLayout.LayoutParams layoutParams =
                        (params instanceof AppBarLayout.LayoutParams) ? (AppBarLayout.LayoutParams) params : null;

                if (layoutParams != null) {
                    if (isBottomSheetExpanded) {
                        // BottomSheet展开时：允许AppBarLayout滚动
                        layoutParams.setScrollFlags(
                                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |  // 允许滚动
                                        AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED |  // 退出时折叠
                                        AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP  // 吸附
                        );
                    } else {
                        // BottomSheet非展开时：禁止滚动，必须完全显示
                        layoutParams.setScrollFlags(0);  // 无滚动标志
                    }
                    // Setting the params back on the child is what requests a new layout, so the
                    // changed flags take effect.
                    child.setLayoutParams(layoutParams);
                }
            }

            // 如果BottomSheet不是展开状态，确保AppBarLayout完全展开
            if (!isBottomSheetExpanded) {
                // After the flags are cleared, the bar could still be left partly collapsed from
                // an earlier scroll. Forcing it fully open without animation keeps it completely
                // visible outside EXPANDED.
                appBar.setExpanded(true, false);  // 强制展开，不带动画
            }

            // The state is read again and logged as its raw integer, not through getStateName.
            String logMsg = "【AppBarLayout】滚动状态: " +
                    (isBottomSheetExpanded ? "启用" : "禁用") +
                    " (BottomSheet状态=" + getBottomSheetBehavior().getState() + ")";
            AppLog.logDebug("rungame-gesture", logMsg);

        } catch (Exception e) {
            AppLog.logError(TAG, "更新AppBarLayout滚动状态失败: " + e.getMessage());
        }
    }
}
