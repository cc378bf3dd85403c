package com.dorbevo.sigma.album.preview.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.image.preview.DismissBackgroundListener;
import app.image.preview.ZoomBackgroundListener;
import app.image.preview.ZoomScaleListener;

/**
 * Root of the album preview page: pinch to zoom, drag down to dismiss (back to the thumbnail
 * at locationX/locationY when exitAnimEnabled), a single tap toggles the title and bottom views.
 */
public class SmartTouchLayout extends FrameLayout {
    public enum ScaleMode { Width, Height }

    public interface SmartTouchListener {
        void onDragStart();

        void onDragEnd();

        void hideChrome();

        void showChrome();
    }

    public float scale = 1.0f;
    public boolean zooming;
    /** Background alpha when a drag is released; the restore/dismiss animations start from it. */
    public float fadeThreshold = 1.0f;
    public int targetWidth;
    public int targetHeight;
    public int locationX;
    public int locationY;
    public boolean exitAnimEnabled;
    public float exitScale = 1.0f;

    private boolean blackBackgroundWhenMeasure = true;
    private SmartTouchListener eventListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;
    private boolean chromeShown = true;

    public SmartTouchLayout(Context context) {
        this(context, null);
    }

    public SmartTouchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTouchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener(this));
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (eventListener != null) {
                    if (chromeShown) {
                        eventListener.hideChrome();
                    } else {
                        eventListener.showChrome();
                    }
                }
                chromeShown = !chromeShown;
                return true;
            }
        });
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Opaque black at alpha 1, transparent at 0. */
    public static int computeBackgroundColor(float alpha) {
        float a = Math.max(0.0f, Math.min(1.0f, alpha));
        return Color.argb((int) (a * 255), 0, 0, 0);
    }

    public void setBlackBackgroundWhenMeasure(boolean black) {
        this.blackBackgroundWhenMeasure = black;
    }

    public void setEventListener(SmartTouchListener listener) {
        this.eventListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (blackBackgroundWhenMeasure && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).setBackgroundColor(Color.BLACK);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getPointerCount() > 1 || zooming) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                if (dy > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    startDrag();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        if (zooming || ev.getPointerCount() > 1) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                if (!dragging && dy > touchSlop) {
                    startDrag();
                }
                if (dragging) {
                    float progress = getHeight() > 0 ? Math.min(1.0f, Math.max(0.0f, dy) / getHeight()) : 0.0f;
                    float dragScale = 1.0f - progress * 0.5f;
                    setTranslationX(dx);
                    setTranslationY(dy);
                    setScaleX(dragScale);
                    setScaleY(dragScale);
                    fadeThreshold = 1.0f - progress;
                    if (getParent() instanceof ViewGroup) {
                        ((ViewGroup) getParent()).setBackgroundColor(computeBackgroundColor(fadeThreshold));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && getTranslationY() > getHeight() / 4f) {
                        dismiss();
                    } else {
                        restore();
                    }
                    if (eventListener != null) {
                        eventListener.onDragEnd();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void startDrag() {
        dragging = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (eventListener != null) {
            eventListener.onDragStart();
        }
    }

    private void restore() {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(200L);
        final float startX = getTranslationX();
        final float startY = getTranslationY();
        final float startScale = getScaleX();
        animator.addUpdateListener(animation -> {
            float f = animation.getAnimatedFraction();
            setTranslationX(startX * (1.0f - f));
            setTranslationY(startY * (1.0f - f));
            float s = startScale + (1.0f - startScale) * f;
            setScaleX(s);
            setScaleY(s);
        });
        animator.addUpdateListener(new ZoomBackgroundListener(this));
        animator.start();
    }

    private void dismiss() {
        Activity activity = findActivity(getContext());
        if (!exitAnimEnabled || getWidth() == 0 || getHeight() == 0) {
            if (activity != null) {
                activity.finish();
            }
            return;
        }
        int[] parentLocation = new int[2];
        View parent = (View) getParent();
        if (parent != null) {
            parent.getLocationOnScreen(parentLocation);
        }
        // Centre of this view at rest, moved onto the centre of the thumbnail it came from.
        float restCenterX = parentLocation[0] + getLeft() + getWidth() / 2f;
        float restCenterY = parentLocation[1] + getTop() + getHeight() / 2f;
        final float endX = locationX + targetWidth / 2f - restCenterX;
        final float endY = locationY + targetHeight / 2f - restCenterY;
        final float startX = getTranslationX();
        final float startY = getTranslationY();
        final float startScale = getScaleX();
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(250L);
        animator.addUpdateListener(animation -> {
            float f = animation.getAnimatedFraction();
            setTranslationX(startX + (endX - startX) * f);
            setTranslationY(startY + (endY - startY) * f);
            float s = startScale + (exitScale - startScale) * f;
            setScaleX(s);
            setScaleY(s);
        });
        animator.addUpdateListener(new DismissBackgroundListener(this));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (activity != null) {
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
            }
        });
        animator.start();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
