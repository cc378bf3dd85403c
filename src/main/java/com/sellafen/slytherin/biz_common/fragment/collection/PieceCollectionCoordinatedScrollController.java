/*
 * Turns vertical drags into one progress value between 0 and 1 and settles it with a 260 ms
 * animation. handleTouch records the start on down and begins dragging once the finger passes
 * touchSlop in a direction that still has room. applyProgress maps the movement onto the views,
 * and on up or cancel finishDrag picks 0 or 1 for animateProgress. isAnimating gates input so a
 * running settle is not interrupted, and onExpandChanged reports only settles that finish
 * uncancelled. While startTranslationY equals endTranslationY, no drag moves progress.
 */
package com.sellafen.slytherin.biz_common.fragment.collection;

import android.util.TypedValue;
import android.content.res.Resources;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

/**
 * 碎片收集页的联动滚动控制器。
 *
 * 手指拖拽与展开/收起动画最终都回到同一个 `progress` 来源，
 * 由它统一驱动 header、上下区域、遮罩区域和渐显区域。
 */
public final class PieceCollectionCoordinatedScrollController {
    public final View container;
    public final View headerView;
    public final View upperView;
    public final View lowerView;
    public final RecyclerView recyclerView;
    public final View overlayView;
    public final View fadeView;
    public final View footerView;
    public final Function1<Boolean, Unit> onExpandChanged;
    public final int touchSlop;

    /**
     * progress=0 时 header 的 translationY。
     */
    public float startTranslationY;
    /**
     * progress=1 时 header 的 translationY。
     */
    public float endTranslationY;
    /**
     * upperView 与 lowerView 随进度上移的距离。
     */
    public float collapseDistance;
    /**
     * 状态栏高度，面板停靠位置以它为上限。
     */
    public int topInset;
    /**
     * 面板收起时的停靠位置（距底部 130dp）。
     */
    public float collapsedPanelTop;
    /**
     * 当前联动进度，范围 0 到 1。
     */
    public float progress;
    /**
     * Progress and raw Y captured at ACTION_DOWN; each move is measured against these, not against
     * the previous event.
     */
    public float startProgress;
    public float touchDownY;
    /**
     * Obtained fresh on every down, fed on every move, and recycled on up or cancel, then nulled
     * so it is never recycled twice.
     */
    public VelocityTracker velocityTracker;
    public ValueAnimator animator;
    public boolean isDragging;
    public boolean isAnimating;
    /**
     * Changes only when an animation finishes without being cancelled; dragging alone never flips
     * it.
     */
    public boolean isExpanded;
    public int lastAction;

    /**
     * RecyclerView 上的触摸监听。
     */
    public final PieceCollectionRecyclerTouchListener recyclerTouchListener;
    public PieceCollectionCoordinatedScrollController(
            ConstraintLayout container,
            View headerView,
            View upperView,
            View lowerView,
            RecyclerView recyclerView,
            View overlayView,
            View fadeView,
            View footerView,
            Function1<Boolean, Unit> onExpandChanged

    ) {
        this.container = container;
        this.headerView = headerView;
        this.upperView = upperView;
        this.lowerView = lowerView;
        this.recyclerView = recyclerView;
        this.overlayView = overlayView;
        this.fadeView = fadeView;
        this.footerView = footerView;
        this.onExpandChanged = onExpandChanged;

        // Platform touch slop in pixels for this display; movement at or under it never starts a
        // drag.
        this.touchSlop = ViewConfiguration.get(headerView.getContext()).getScaledTouchSlop();
        this.recyclerTouchListener = new PieceCollectionRecyclerTouchListener(this);
    };

    /**
     * Starts from the current progress, so a settle begun at 0.7 toward 1 covers only the
     * remaining 0.3 in the same 260 ms.
     */
    public final void animateProgress(float target) {
        ValueAnimator valueAnimator = animator;
        if (valueAnimator != null) {
            // Cancelling the old animator first keeps two animators from writing progress at once.
            valueAnimator.cancel();
        }
        isAnimating = true;
        ValueAnimator newAnimator = ValueAnimator.ofFloat(progress, target);
        newAnimator.setDuration(260L);
        newAnimator.setInterpolator(new DecelerateInterpolator());
        newAnimator.addUpdateListener(new SwitchingAnimatorUpdateListener(this, 0));
        newAnimator.addListener(new AnimatorListenerAdapter() {
            // Android also calls onAnimationEnd after onAnimationCancel, so this flag keeps a
            // cancelled settle from snapping to its target or reporting a state change.
            public boolean cancelled;

            @Override
            public final void onAnimationCancel(Animator animation) {
                cancelled = true;
                isAnimating = false;
            }

            @Override
            public final void onAnimationEnd(Animator animation) {
                isAnimating = false;
                if (!cancelled) {
                    applyProgress(target);
                    // Only an exact target of 1 counts as expanded, and the callback fires only
                    // when the state actually flips.
                    boolean expanded = target == 1.0f;
                    if (isExpanded != expanded) {
                        isExpanded = expanded;
                        onExpandChanged.invoke(expanded);
                    }
                }
            }
        });
        newAnimator.start();
        animator = newAnimator;
    }

    public final boolean handleTouch(MotionEvent event) {
        // While a settle runs, every event is consumed and ignored, so a touch cannot restart a
        // drag mid-animation.
        if (isAnimating) return true;
        switch (event.getActionMasked()) {

            case MotionEvent.ACTION_DOWN: {
                startDrag(event);
                // Returning true on down keeps the rest of the gesture coming to this handler.
                return true;
            }

            case MotionEvent.ACTION_MOVE: {
                VelocityTracker moveTracker = velocityTracker;
                if (moveTracker != null) {
                    moveTracker.addMovement(event);
                }
                float deltaY = event.getRawY() - touchDownY;
                if (shouldStartDrag(deltaY)) {
                    isDragging = true;
                    // Once dragging, the parent is asked not to intercept, so an enclosing
                    // scrolling view cannot take over the gesture.
                    ViewParent parent = headerView.getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (isDragging) {

                    float totalDrag = (startTranslationY) - (endTranslationY);
                    Float maxDrag = totalDrag > 0.0f ? Float.valueOf(totalDrag) : null;
                    if (maxDrag != null) {
                        float max = maxDrag;
                        // Dragging up makes deltaY negative and raises progress. With start 600
                        // and end 200 the range is 400 px, so a 100 px upward drag from 0 gives
                        // 0.25. When the range is zero or negative, progress stays put but the
                        // move is still consumed.
                        float deltaProgress = -deltaY / max;
                        applyProgress(RangesKt.coerceIn(startProgress + deltaProgress, 0.0f, 1.0f));
                    }
                    return true;
                }

                return false;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (isDragging) {
                    finishDrag(event);
                    return true;
                } else {
                    // The finger never passed the slop, so the tracker is released and the event
                    // is left for other handlers.
                    VelocityTracker tracker = velocityTracker;
                    if (tracker != null) {
                        tracker.recycle();
                    }
                    velocityTracker = null;
                    return false;
                }
            }


            default:
                return false;
        }

    }

    /**
     * Every view derives from the clamped progress. At 0.5 with start 600 and end 200, the header
     * sits at 400, the upper and lower views are raised by half of collapseDistance at half
     * opacity, and the fade view is half visible.
     */
    public final void applyProgress(float value) {
        progress = RangesKt.coerceIn(value, 0.0f, 1.0f);
        float start = startTranslationY;
        headerView.setTranslationY((endTranslationY - start) * progress + start);
        upperView.setTranslationY(-collapseDistance * progress);
        upperView.setAlpha(1.0f - progress);
        lowerView.setTranslationY(-collapseDistance * progress);
        lowerView.setAlpha(1.0f - progress);
        fadeView.setAlpha(progress);
        float current = progress;
        // The overlay fades out with progress and leaves layout at exactly 1. It is made
        // non-clickable and non-focusable so it does not capture touches while visible.
        overlayView.setVisibility(current < 1.0f ? View.VISIBLE : View.GONE);
        overlayView.setClickable(false);
        overlayView.setFocusable(false);
        overlayView.setAlpha(RangesKt.coerceIn(1.0f - current, 0.0f, 1.0f));
    }

    public final boolean shouldStartDrag(float deltaY) {
        // Movement must exceed the slop; a delta exactly equal to it does not start a drag.
        if (Math.abs(deltaY) <= touchSlop) {
            return false;
        }
        // 上拉只在未到终点时接管，下拉只在未回到起点时接管
        if (deltaY < 0.0f) {
            return progress < 1.0f;
        }
        return progress > 0.0f;
    }

    public final void startDrag(MotionEvent event) {
        if (isAnimating) return;
        ValueAnimator valueAnimator = animator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }

        touchDownY = event.getRawY();
        startProgress = (progress);
        isDragging = false;

        VelocityTracker tracker = velocityTracker;
        if (tracker != null) {
            tracker.recycle();
        }
        velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
    }

    public final void finishDrag(MotionEvent event) {


        VelocityTracker tracker = velocityTracker;
        if (tracker != null) {
            tracker.recycle();
        }
        this.velocityTracker = null;
        this.isDragging = false;

        // At a density of 3, 100 dp is 300 px. A drag of -350 px settles at 1, +350 settles at 0,
        // and +200 from progress 0.6 settles at 1 by nearest. The dp value is truncated to whole
        // pixels before comparing.
        float totalDrag = event.getRawY() - touchDownY;
        float threshold = 100;
        // 拖拽超过 100dp 时按方向决定终点，否则按当前进度就近吸附
        float targetProgress = totalDrag < -(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, threshold, Resources.getSystem().getDisplayMetrics())
                || !(totalDrag > (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, threshold, Resources.getSystem().getDisplayMetrics())) && progress >= 0.5f ? 1.0f : 0.0f;

        animateProgress(targetProgress);
    }


}
