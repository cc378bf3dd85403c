/*
 * Implements a pull-down-to-refresh container. onInterceptTouchEvent watches each gesture and
 * takes it over once a downward move passes the touch slop while the first child is scrolled to
 * its top. onTouchEvent then moves that child and a separately supplied loading view with the
 * finger. Releasing past the threshold enters the refreshing state and calls the listeners;
 * otherwise, and on cancel or setRefreshing(false), springBack animates both views home and
 * resetState finishes. Both touch methods share lastTouchY, activePointerId, dragOffset, dragging
 * and refreshing, and while refreshing is true no new drag starts.
 */
package com.dorbevo.sigma.run.pk;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;

public final class PullToRefreshLayout extends FrameLayout {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Fraction of finger travel applied to the content: reaching the 80dp threshold takes about
     * 178dp of finger movement, and the 150dp cap about 333dp.
     */
    public final float dragRate = 0.45f;
    public final float refreshThreshold;
    public final float maxDragDistance;
    public final int touchSlop;

    public View loadingView;

    /**
     * Baseline Y for the tracked pointer; the drag offset is measured from it each time, not added
     * up move by move.
     */
    public float lastTouchY;
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;

    public float dragOffset;
    public boolean dragging;
    public boolean refreshing;
    public boolean refreshEnabled = true;

    public ValueAnimator animator;
    public final float loadingOffset;

    public Function0<Unit> onRefreshListener;
    public Function1<? super Boolean, Unit> onRefreshStateChanged;
    public Function2<? super Float, ? super Float, Unit> onDragProgress;

    // ================== 初始化 ==================

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Sizes are given in dp and converted to pixels; at density 2 this gives a 160px
        // threshold, a 300px maximum drag and a 120px loading offset.
        float density = getResources().getDisplayMetrics().density;
        refreshThreshold = 80f * density;
        maxDragDistance = 150f * density;
        loadingOffset = 60f * density;

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ================== View 引用 ==================

    private View getContentView() {
        // Only the first child is treated as the scrollable content; the loading view is held by
        // its own reference.
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    public final void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    // ================== 对外控制方法 ==================

    public final void setRefreshing(boolean refreshing) {
        // Turning refreshing off animates back, and resetState reports false when the animation
        // ends; turning it on only sets the flag and reports true, without moving any view or
        // calling onRefreshListener. Passing the current value again does nothing.
        if (this.refreshing && !refreshing) {
            springBack();
        } else if (!this.refreshing && refreshing) {
            this.refreshing = true;
            if (onRefreshStateChanged != null) {
                onRefreshStateChanged.invoke(true);
            }
        }
    }

    public final void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    // ================== 回调 ==================

    public final Function0<Unit> getOnRefreshListener() {
        return onRefreshListener;
    }

    public final void setOnRefreshListener(Function0<Unit> listener) {
        this.onRefreshListener = listener;
    }

    public final Function1<Boolean, Unit> getOnRefreshStateChanged() {
        return (Function1<Boolean, Unit>) onRefreshStateChanged;
    }

    public final void setOnRefreshStateChanged(Function1<? super Boolean, Unit> listener) {
        this.onRefreshStateChanged = listener;
    }

    public final Function2<Float, Float, Unit> getOnDragProgress() {
        return (Function2<Float, Float, Unit>) onDragProgress;
    }

    public final void setOnDragProgress(Function2<? super Float, ? super Float, Unit> listener) {
        this.onDragProgress = listener;
    }

    // ================== 回弹动画 ==================

    public final void springBack() {
        // Cancelling first makes an earlier spring-back's listener see its canceled flag, so it
        // cannot reset state partway through this one.
        cancelAnimation();
        View content = getContentView();
        float contentStart = content != null ? content.getTranslationY() : 0f;
        // Nothing is displaced, or there is no content, so the reset happens at once instead of
        // through an animation.
        if (contentStart == 0f) {
            resetState();
            return;
        }
        float loadingStart = loadingView != null ? loadingView.getTranslationY() : 0f;
        ValueAnimator springAnim = ValueAnimator.ofFloat(1f, 0f);
        springAnim.setDuration(300);
        springAnim.setInterpolator(new DecelerateInterpolator(2f));

        // Shared with the listener so that a cancelled animation skips resetState in
        // onAnimationEnd, which ValueAnimator also calls after a cancel.
        Ref.BooleanRef canceled = new Ref.BooleanRef();

        springAnim.addUpdateListener(anim -> applyAnimationFrame(this, contentStart, loadingStart, anim));

        springAnim.addListener(new RefreshAnimatorListener(canceled, this));
        springAnim.start();
        animator = springAnim;
    }

    private static void applyAnimationFrame(PullToRefreshLayout layout, float contentStart, float loadingStart, ValueAnimator anim) {
        // value runs from 1 to 0; at 0.5 with contentStart 90px the content sits at 45px, and with
        // loadingStart 0 and loadingOffset 120px the loading view sits at -60px with alpha 0.5.
        float value = (float) anim.getAnimatedValue();

        View content = layout.getContentView();
        if (content != null) {
            content.setTranslationY(value * contentStart);
        }

        View loading = layout.loadingView;
        if (loading != null) {
            float loadingY = -layout.loadingOffset;
            loading.setTranslationY((1f - value) * (loadingY - loadingStart) + loadingStart);
            loading.setAlpha(value);
        }
    }

    public final void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        animator = null;
    }

    public final void resetState() {
        // Captured before clearing so onRefreshStateChanged(false) fires only when a refresh
        // actually ends, not on every reset.
        boolean wasRefreshing = this.refreshing;

        this.refreshing = false;
        this.dragOffset = 0f;

        View content = getContentView();
        if (content != null) {
            content.setTranslationY(0f);
        }

        View loading = this.loadingView;
        if (loading != null) {
            // Hidden and parked one loadingOffset above, the same pose onTouchEvent starts from.
            loading.setVisibility(View.GONE);
            loading.setTranslationY(-loadingOffset);
            loading.setAlpha(0f);
        }

        if (wasRefreshing && onRefreshStateChanged != null) {
            onRefreshStateChanged.invoke(false);
        }
    }

    // Children may not stop this layout from intercepting the pull gesture.
    @Override
    public final void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling sets the listener's flag, so the views are left where they are rather than
        // reset.
        cancelAnimation();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN -> {

                // A spring-back interrupted by the new touch is finished at once by resetState, so
                // the next drag starts from zero offset.
                boolean wasResetting = animator != null && animator.isRunning();
                if (wasResetting) {
                    cancelAnimation();
                    resetState();
                } else {
                    cancelAnimation();
                }

                // Only the first finger is tracked at the start; later fingers are picked up in
                // onTouchEvent.
                activePointerId = event.getPointerId(0);
                lastTouchY = event.getY();
                dragging = false;
                return false;
            }
            case MotionEvent.ACTION_MOVE -> {
                int activeId = activePointerId;
                if (activeId == MotionEvent.INVALID_POINTER_ID) {
                    return false;
                }

                // While disabled or refreshing, the baseline follows the finger so no pull builds
                // up, and the gesture stays with the child.
                if (!refreshEnabled || refreshing) {
                    int indexForLast = event.findPointerIndex(activeId);
                    if (indexForLast >= 0) {
                        lastTouchY = event.getY(indexForLast);
                    }
                    return false;
                }

                int index = event.findPointerIndex(activeId);
                if (index < 0) {
                    return false;
                }

                float y = event.getY(index);
                float dy = y - lastTouchY;

                View content = getContentView();
                // Takes over only a downward move larger than the slop, and only when the content
                // cannot scroll further up or is missing; with a 16px slop, a 20px pull at the top
                // of a list is taken, while the same pull in the middle of the list is left to the
                // list.
                if (dy > touchSlop && (content == null || !content.canScrollVertically(-1))) {
                    dragging = true;
                    // Resetting the baseline here keeps the slop distance out of the drag offset.
                    lastTouchY = y;

                    ViewParent parent = getParent();
                    if (parent != null) {
                        // Keeps ancestors, such as an enclosing scroll container, from taking the
                        // gesture during the pull.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                } else if (dy < 0) {
                    lastTouchY = y;
                }
                return false;
            }
            case MotionEvent.ACTION_POINTER_DOWN -> {
                return false;
            }
            case MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                dragging = false;
                return false;
            }
            default -> {
                return false;
            }
        }
    }


    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // While refreshing, touches are ignored until setRefreshing(false); without an intercepted
        // drag the layout consumes nothing.
        if (!refreshEnabled || refreshing) {
            return false;
        }

        if (!dragging) {
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE -> {
                int index = event.findPointerIndex(activePointerId);
                if (index < 0) {
                    return false;
                }

                float y = event.getY(index);
                float rawDistance = y - lastTouchY;
                // Absolute offset from the baseline, scaled and clamped: at density 2 a finger
                // 200px below the baseline gives 90px, and a finger above the baseline gives 0.
                dragOffset = RangesKt.coerceIn(rawDistance * dragRate, 0f, maxDragDistance);

                View content = getContentView();
                if (content != null) {
                    content.setTranslationY(dragOffset);
                }

                // Progress toward the threshold, for example 90 / 160 = 0.5625, which places the
                // loading view at -120 × 0.4375 = -52.5px with alpha 0.5625.
                float fraction = RangesKt.coerceIn(dragOffset / refreshThreshold, 0f, 1f);

                if (dragOffset > 0) {
                    if (loadingView != null) {
                        if (loadingView.getVisibility() != VISIBLE) {
                            loadingView.setVisibility(VISIBLE);
                        }
                        loadingView.setTranslationY(-loadingOffset * (1 - fraction));
                        loadingView.setAlpha(fraction);
                    }
                } else {
                    // At zero offset the loading view returns to the hidden pose that resetState
                    // uses.
                    if (loadingView != null) {
                        loadingView.setVisibility(GONE);
                        loadingView.setTranslationY(-loadingOffset);
                        loadingView.setAlpha(0f);
                    }
                }

                if (onDragProgress != null) {
                    onDragProgress.invoke(dragOffset, fraction);
                }
            }

            case MotionEvent.ACTION_UP -> {
                // At the threshold the content stays where it was dragged and the loading view is
                // shown fully in place; the state callback runs before the refresh listener.
                if (dragOffset >= refreshThreshold) {
                    refreshing = true;

                    View loading = loadingView;
                    if (loading != null) {

                        loading.setTranslationY(0f);
                        loading.setAlpha(1f);
                    }

                    if (onRefreshStateChanged != null) {
                        onRefreshStateChanged.invoke(true);
                    }
                    if (onRefreshListener != null) {
                        onRefreshListener.invoke();
                    }
                } else {
                    // Below the threshold the views animate back without a refresh.
                    springBack();
                }

                dragging = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
            }

            case MotionEvent.ACTION_CANCEL -> {
                springBack();
                dragging = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
            }

            // The newest finger becomes the tracked one, and the baseline shifts so the current
            // offset is kept.
            case MotionEvent.ACTION_POINTER_DOWN -> {
                int actionIndex = event.getActionIndex();
                activePointerId = event.getPointerId(actionIndex);
                // With dragOffset 90 and the 0.45 rate, the baseline becomes the new finger's Y
                // minus 200, so the next move at that Y again gives 90.
                lastTouchY = event.getY(actionIndex) - dragOffset / dragRate;
            }

            case MotionEvent.ACTION_POINTER_UP -> {
                int actionIndex = event.getActionIndex();
                if (event.getPointerId(actionIndex) == activePointerId) {
                    // Whichever of pointer indices 0 and 1 is not lifting becomes tracked, and its
                    // current Y becomes the new baseline.
                    int newIndex = actionIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newIndex);
                    lastTouchY = event.getY(newIndex);
                }
            }
            default -> {
            }
        }

        // Consuming every event during a drag keeps the rest of the gesture routed to this layout.
        return true;
    }
}
