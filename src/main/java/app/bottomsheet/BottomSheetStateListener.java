/*
 * Drives the screen's layout from a bottom sheet's drag and state events, reading and updating
 * state held on a shared BottomSheetDelegate. onSlide cross-fades the collapsed bar and the
 * sheet's CoordinatorLayout, and moves the map frame in step with the drag offset. onStateChanged
 * logs each new state and forwards it to the delegate's callback, then shifts or restores the map
 * camera. It also switches inner scrolling off or on, resets views on collapse or hide, vibrates
 * on settled states, and finally refreshes app bar scrolling.
 */
package app.bottomsheet;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.log.AppLog;
import app.storage.KeyValueStore;

import com.blankj.utilcode.util.SizeUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dorbevo.sigma.run.databinding.FragmentMapRungameBinding;
import com.dorbevo.sigma.run.view.BottomSheetNestedScrollView;
import com.dorbevo.sigma.run.view.bubble.BubbleAnimationController;
import com.lorvodex.redmap.SigmaMapView;

import java.util.LinkedHashMap;


import kotlin.jvm.functions.Function1;

public final class BottomSheetStateListener extends BottomSheetBehavior.BottomSheetCallback {

    /**
     * Shared owner of the binding, map holder, flags and helpers that both callbacks read and
     * update.
     */
    public final BottomSheetDelegate delegate;

    public BottomSheetStateListener(BottomSheetDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onSlide(View bottomSheet, float slideOffset) {
        // The cast truncates rather than rounds, so offsets from 0.52 up to just under 0.53 all
        // give 52. The map frame keeps following the drag up to that point and stays at its last
        // value above it.
        int percentage = (int) (slideOffset * 100);
        FragmentMapRungameBinding binding = this.delegate.binding;
        // There are three bands. Above 0.1 only the expanded sheet shows. From just above 0 to 0.1
        // both views cross-fade. At 0 or below, including the negative offsets of the hidden
        // range, only the collapsed bar shows.
        if (slideOffset > 0.1f) {
            binding.collapsedView.setVisibility(View.GONE);
            CoordinatorLayout coordinatorLayout = binding.coordinatorLayout;
            coordinatorLayout.setVisibility(View.VISIBLE);
            coordinatorLayout.setAlpha(1.0f);
            if (percentage <= 52) {
                // At offset 0.52 this reaches -(halfExpandedHeight - SizeUtils.dp2px(105.0f)). It grows
                // linearly from zero at offset 0.
                binding.mapFrame.setTranslationY((-(this.delegate.getHalfExpandedHeight() - SizeUtils.dp2px(105.0f))) * slideOffset / 0.52f);
            }
        } else if (slideOffset > 0.0f) {
            binding.collapsedView.setVisibility(View.VISIBLE);
            CoordinatorLayout coordinatorLayout2 = binding.coordinatorLayout;
            coordinatorLayout2.setVisibility(View.VISIBLE);
            // The fade is scaled over 0.2 although this band ends at 0.1. At offset 0.1 both
            // alphas are 0.5, and the collapsed bar then goes at once on entering the upper band.
            float alpha = (0.2f - slideOffset) / 0.2f;
            binding.collapsedView.setAlpha(alpha);
            coordinatorLayout2.setAlpha(slideOffset / 0.2f);
            // This band uses a 100dp margin where the upper band uses 105dp. At offset 0.05 the
            // frame moves about a tenth of the full shift (0.05 / 0.52 ≈ 0.096).
            binding.mapFrame.setTranslationY((-(this.delegate.getHalfExpandedHeight() - SizeUtils.dp2px(100.0f))) * slideOffset / 0.52f);
            int screenHeight = this.delegate.context.getResources().getDisplayMetrics().heightPixels;
            // The tip is only hidden here, near the collapsed end. Showing it again is left to the
            // half-expanded state change.
            if (slideOffset < 0.079f) {
                binding.joinSchoolTip.setVisibility(View.GONE);
            }
        } else {
            binding.collapsedView.setVisibility(View.VISIBLE);
            binding.collapsedView.setAlpha(1.0f);
            CoordinatorLayout coordinatorLayout3 = binding.coordinatorLayout;
            coordinatorLayout3.setVisibility(View.GONE);
            coordinatorLayout3.setAlpha(0.0f);
            // The map frame returns to its resting position once the sheet is at or below
            // collapsed.
            binding.mapFrame.setTranslationY(0.0f);
        }
    }

    @Override
    public final void onStateChanged(View bottomSheet, int newState) {
        String stateName;
        BottomSheetDelegate delegate = this.delegate;
        FragmentMapRungameBinding binding = delegate.binding;
        // Codes follow the BottomSheetBehavior state constants, and the name is used only for the
        // log line.
        switch (newState) {
            case 1:
                stateName = "STATE_DRAGGING(拖拽中)";
                break;
            case 2:
                stateName = "STATE_SETTLING(自动滑动中)";
                break;
            case 3:
                stateName = "STATE_EXPANDED(完全展开)";
                break;
            case 4:
                stateName = "STATE_COLLAPSED(折叠状态)";
                break;
            case 5:
                stateName = "STATE_HIDDEN(隐藏状态)";
                break;
            case 6:
                stateName = "STATE_HALF_EXPANDED(半展开)";
                break;
            default:
                stateName = "UNKNOWN_STATE(" + newState + ")";
                break;
        }
        AppLog.logDebug("rungame-gesture", "【BottomSheet】状态变化: " + stateName);
        // The delegate's optional listener hears every state, including transient ones, before any
        // of the handling below.
        Function1<Integer, ?> stateCallback = delegate.stateCallback;
        if (stateCallback != null) {
            stateCallback.invoke(Integer.valueOf(newState));
        }
        // Shift the map view while the sheet is half expanded and restore it on collapse
        if (!(delegate.dragOffset == 0.0d)) {
            try {
                if (newState == 4) {
                    if (delegate.mapShifted) {
                        float offset = delegate.mapOffsetPx;
                        SigmaMapView mapView = delegate.mapHolder.mapView;
                        // The inner try lets mapShifted be cleared even if the scroll throws, so
                        // the next half-expand shifts again. No scroll happens when the camera
                        // position is null.
                        try {
                            if (mapView.getXYMapView().getCameraPosition() != null) {
                                mapView.getXYMapView().scrollVertically(offset);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        delegate.mapShifted = false;
                        AppLog.logDebug("BottomSheetDelegate", "BottomSheet折叠，恢复地图原始视野");
                    }
                } else if (newState == 6 && !delegate.mapShifted) {
                    delegate.shiftMapForHalfExpanded();
                }
            } catch (Exception e2) {
                AppLog.logError("BottomSheetDelegate", "调整地图视野时出错: " + e2.getMessage());
            }
        }
        try {
            BottomSheetNestedScrollView bottomSheetNestedScrollView = binding.bottomSheet;
            // binding.bottomSheet already has this type, so the check only turns a null view into
            // the null that is guarded below.
            if (!(bottomSheetNestedScrollView instanceof BottomSheetNestedScrollView)) {
                bottomSheetNestedScrollView = null;
            }
            // Inner scrolling is off while dragging or settling so gestures move the sheet, and
            // also in the collapsed and half-expanded rest states. Only expanded (3) turns it back
            // on. Hidden (5) and unknown states leave it as it was.
            if (newState == 1 || newState == 2) {
                if (bottomSheetNestedScrollView != null) {
                    bottomSheetNestedScrollView.setNestedScrollingEnabled(false);
                }
                if (bottomSheetNestedScrollView != null) {
                    bottomSheetNestedScrollView.setScrollDisabled(true);
                }
                delegate.disableRecyclerScroll();
                delegate.disableViewPagerScroll();
                AppLog.logDebug("rungame-gesture", "【NestedScrollView & RecyclerView & ViewPager2】完全禁用滚动（BottomSheet 状态=" + newState + "）");
            } else if (newState != 3) {
                if (newState == 4 || newState == 6) {
                    if (bottomSheetNestedScrollView != null) {
                        bottomSheetNestedScrollView.setNestedScrollingEnabled(false);
                    }
                    if (bottomSheetNestedScrollView != null) {
                        bottomSheetNestedScrollView.setScrollDisabled(true);
                    }
                    delegate.disableRecyclerScroll();
                    delegate.disableViewPagerScroll();
                    AppLog.logDebug("rungame-gesture", "【NestedScrollView & RecyclerView & ViewPager2】完全禁用滚动（BottomSheet 状态=" + newState + "）");
                }
            } else {
                if (bottomSheetNestedScrollView != null) {
                    bottomSheetNestedScrollView.setNestedScrollingEnabled(true);
                }
                if (bottomSheetNestedScrollView != null) {
                    bottomSheetNestedScrollView.setScrollDisabled(false);
                }
                delegate.enableRecyclerScroll();
                delegate.enableViewPagerScroll();
                AppLog.logDebug("rungame-gesture", "【NestedScrollView & RecyclerView & ViewPager2】启用滚动（BottomSheet 已稳定，状态=" + newState + "）");
            }
        } catch (Exception e3) {
            AppLog.logError("BottomSheetDelegate", "控制 NestedScrollView 滚动状态失败: " + e3.getMessage());
        }
        // Vibration fires only for the settled states 3 to 6. Dragging and settling log and skip
        // it, and unknown codes skip it too.
        switch (newState) {
            case 1:
            case 2:
                AppLog.logVerbose("BottomSheetDelegate", "过渡状态，不触发震动");
                break;
            case 3:
                delegate.vibrateOnStateChange(newState);
                break;
            case 4:
                AppLog.logDebug("BottomSheetDelegate", "onStateChanged: BottomSheetBehavior.STATE_COLLAPSED");
                binding.collapsedView.setVisibility(View.VISIBLE);
                binding.joinSchoolTip.setVisibility(View.GONE);
                binding.collapsedView.setAlpha(1.0f);
                CoordinatorLayout coordinatorLayout = binding.coordinatorLayout;
                coordinatorLayout.setVisibility(View.GONE);
                coordinatorLayout.setAlpha(0.0f);
                BubbleAnimationController bubbleAnimationController = delegate.bubbleView;
                if (bubbleAnimationController != null) {
                    bubbleAnimationController.setOverlayVisible(false);
                }
                try {
                    // Resets the app bar, then clears saved scroll positions and scrolls to the
                    // top, so the next expansion starts fresh. Each reset has its own try, so one
                    // failure does not skip the other.
                    binding.appBarLayout.setExpanded(true, true);
                    AppLog.logDebug("BottomSheetDelegate", "重置 AppBarLayout 到展开状态");
                } catch (Exception e4) {
                    AppLog.logError("BottomSheetDelegate", "重置 AppBarLayout 失败: " + e4.getMessage());
                }
                try {
                    BottomSheetNestedScrollView bottomSheetNestedScrollView2 = binding.bottomSheet;
                    if (!(bottomSheetNestedScrollView2 instanceof BottomSheetNestedScrollView)) {
                        bottomSheetNestedScrollView2 = null;
                    }
                    if (bottomSheetNestedScrollView2 != null) {
                        bottomSheetNestedScrollView2.scrollPositions.clear();
                        AppLog.logDebug("BottomSheetNestedScrollView", "清除所有保存的滚动位置");
                    }
                    if (bottomSheetNestedScrollView2 != null) {
                        bottomSheetNestedScrollView2.scrollTo(0, 0);
                    }
                    AppLog.logDebug("BottomSheetDelegate", "重置 NestedScrollView 到顶部");
                } catch (Exception e5) {
                    AppLog.logError("BottomSheetDelegate", "重置 NestedScrollView 失败: " + e5.getMessage());
                }
                delegate.vibrateOnStateChange(newState);
                break;
            case 5:
                // Hidden resets the same views as collapsed but leaves the app bar, scroll
                // position and map alone.
                AppLog.logDebug("BottomSheetDelegate", "onStateChanged: BottomSheetBehavior.STATE_HIDDEN");
                BubbleAnimationController bubbleAnimationController2 = delegate.bubbleView;
                if (bubbleAnimationController2 != null) {
                    bubbleAnimationController2.setOverlayVisible(false);
                }
                binding.collapsedView.setVisibility(View.VISIBLE);
                binding.joinSchoolTip.setVisibility(View.GONE);
                binding.collapsedView.setAlpha(1.0f);
                CoordinatorLayout coordinatorLayout2 = binding.coordinatorLayout;
                coordinatorLayout2.setVisibility(View.GONE);
                coordinatorLayout2.setAlpha(0.0f);
                delegate.vibrateOnStateChange(newState);
                break;
            case 6:
                AppLog.logDebug("BottomSheetDelegate", "onStateChanged: BottomSheetBehavior.STATE_HALF_EXPANDED");
                binding.collapsedView.setVisibility(View.GONE);
                // The tip shows only if the flag under this key in the named store is true, and a
                // missing flag counts as false.
                binding.joinSchoolTip.setVisibility(KeyValueStore.create("_global_cache").getBoolean("_is_first_launch_join_school_", false) ? View.VISIBLE : View.GONE);
                CoordinatorLayout coordinatorLayout3 = binding.coordinatorLayout;
                coordinatorLayout3.setVisibility(View.VISIBLE);
                coordinatorLayout3.setAlpha(1.0f);
                BubbleAnimationController bubbleAnimationController3 = delegate.bubbleView;
                if (bubbleAnimationController3 != null) {
                    bubbleAnimationController3.setOverlayVisible(true);
                }
                delegate.vibrateOnStateChange(newState);
                break;
        }
        // Runs after the state switch for every state code, so app bar scrolling reflects the
        // scroll settings chosen above.
        delegate.updateAppBarScrolling();
    }
}
