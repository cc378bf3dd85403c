/*
 * Draws one bar segment per banner page, with earlier pages filled, later ones empty, and the
 * current one filled by the fraction progress. onMeasure sizes the segments and their x-offsets,
 * and onDraw paints them from the config's colours and radius. Once linked to a PausableBanner
 * through setAssociatedBanner, the banner's start and stop callbacks switch bannerLooping.
 * startAnimation then animates progress up to 1 over the time the banner still has left, so the
 * fill keeps pace with a paused and resumed cycle.
 */
package com.ixrara.slytherin.core.widget.banner;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.youth.banner.indicator.BaseIndicator;
import com.youth.banner.util.BannerUtils;

import util.MathUtils;

import listeners.ProgressUpdateListener;

/**
 * 可控制进度的 Indicator，支持动画、背景色、循环等功能。
 */
public final class ProgressIndicator extends BaseIndicator {

    public Paint paint;
    public RectF rect;
    public float radius;
    public int normalColor;
    public int selectedColor;
    public float[] segmentOffsets;
    /**
     * -1 matches no real page count, so the first measure always allocates segmentOffsets.
     */
    public int segmentCount = -1;
    public int segmentWidth;
    /**
     * Desired content width before padding. An EXACTLY or a smaller AT_MOST spec overrides it.
     */
    public int defaultLength = BannerUtils.dp2px(300.0f);
    /**
     * Fill fraction of the current segment, from 0 to 1.
     */
    public float progress;
    public ValueAnimator animator;
    /**
     * Compared with the banner's remaining time and set apart from the banner's loopTime. If the
     * banner has more time left than this value, startAnimation skips animating.
     */
    public long loopDuration = 3000L;
    public PausableBanner<?, ?> banner;
    public boolean bannerLooping = true;

    public ProgressIndicator(Context context) {
        this(context, null);
    }

    public ProgressIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.FILL);
        paint = p;
        rect = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int l = getPaddingLeft();
        int t = getPaddingTop();
        int r = getWidth() - getPaddingRight();
        int b = getHeight() - getPaddingBottom();
        int w = r - l;
        int h = b - t;
        if (w <= 0 || h <= 0) {
            return;
        }
        int total = config.getIndicatorSize();
        // A single page gets no bar.
        if (total <= 1) {
            return;
        }
        float[] offsets = segmentOffsets;
        int seg = segmentWidth;
        // Nothing is drawn until onMeasure has produced a width and offsets.
        if (seg == 0 || offsets == null) {
            return;
        }
        int currentPos = config.getCurrentPosition();
        // Each segment is painted in normalColor first, so a partial selected fill shows the track
        // behind it.
        for (int i = 0; i < total; i++) {
            float left = l + offsets[i];
            float right = left + seg;
            paint.setColor(normalColor);
            drawSegment(canvas, left, t, right, b, paint);
            if (i == currentPos) {
                paint.setColor(selectedColor);
                // Example: a 216 px segment at progress 0.5 is filled 108 px from its left edge.
                float filled = seg * progress;
                if (filled > 0) {
                    drawSegment(canvas, left, t, left + filled, b, paint);
                }
            } else if (i < currentPos) {
                paint.setColor(selectedColor);
                drawSegment(canvas, left, t, right, b, paint);
            }
        }
    }

    public final void drawSegment(Canvas canvas, float left, float top, float right, float bottom, Paint paint) {
        // A positive radius gives rounded ends via the shared rect; otherwise a plain rectangle is
        // drawn.
        if (radius > 0) {
            rect.set(left, top, right, bottom);
            canvas.drawRoundRect(rect, radius, radius, paint);
        } else {
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int total = config.getIndicatorSize();
        // With one page or fewer, the base class measurement stands and the segment fields keep
        // their old values.
        if (total <= 1) {
            return;
        }
        radius = config.getRadius();
        normalColor = config.getNormalColor();
        selectedColor = config.getSelectedColor();
        int width = defaultLength;
        int height = config.getHeight();
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        width = resolveDimension(width, widthMeasureSpec);
        height = resolveDimension(height, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int totalSpace = total - 1;
        int innerSpace = (width - getPaddingLeft() - getPaddingRight() - totalSpace * config.getIndicatorSpace());
        // Example: width 900, no padding, 4 pages and 12 px spacing gives 900 - 36 = 864, so
        // segments are 216 px. The floor of 1 keeps a segment visible when space runs out.
        segmentWidth = Math.max(1, innerSpace / total);
        // The array is reused while the page count is unchanged and replaced only when it changes.
        if (segmentCount != total) {
            segmentOffsets = new float[total];
            segmentCount = total;
        }
        float acc = 0;
        float[] offsets = segmentOffsets;
        if (offsets != null) {
            for (int i = 0; i < total; i++) {
                offsets[i] = acc;
                // Offsets step by segment plus spacing; in the example above that gives 0, 228,
                // 456 and 684.
                acc += segmentWidth + config.getIndicatorSpace();
            }
        }
    }

    /**
     * Follows the standard MeasureSpec rules: exact size wins, an AT_MOST limit caps the desired
     * size, and an unconstrained spec keeps it.
     */
    public final int resolveDimension(int desired, int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
                return desired;
            case MeasureSpec.AT_MOST:
                return Math.min(desired, size);
            case MeasureSpec.EXACTLY:
                return size;
            default:
                return desired;
        }
    }

    public final void startAnimation() {
        if (!bannerLooping) {
            return;
        }
        cancelAnimation();
        PausableBanner<?, ?> b = banner;
        if (b == null) {
            return;
        }
        long remaining = b.getRemainingTime();
        long duration = loopDuration;
        // A negative time, or more time left than loopDuration, leaves progress unchanged and
        // starts no animator.
        boolean valid = remaining >= 0 && remaining <= duration;
        if (!valid) {
            return;
        }
        // Example: loopDuration 3000 with 1800 ms left gives a start of 0.4, animated linearly to
        // 1 over 1800 ms.
        float startProgress = MathUtils.clamp(1f - remaining / (float) duration, 0f, 1f);
        progress = startProgress;
        // A finished cycle shows a full segment at once, with no animator.
        if (remaining <= 0) {
            progress = 1f;
            invalidate();
        } else {
            ValueAnimator anim = ValueAnimator.ofFloat(startProgress, 1f);
            anim.setDuration(remaining);
            anim.setInterpolator(new LinearInterpolator());
            anim.addUpdateListener(new ProgressUpdateListener(this, 0));
            anim.start();
            animator = anim;
        }
    }

    public final void cancelAnimation() {
        ValueAnimator anim = animator;
        if (anim != null) {
            // Only a running animator is cancelled; the invalidate below redraws with progress at
            // whatever value it last reached.
            ValueAnimator running = anim.isRunning() ? anim : null;
            if (running != null) {
                running.cancel();
            }
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        cancelAnimation();
        // startAnimation restarts from the banner's remaining time for the newly selected page.
        if (bannerLooping) {
            startAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ValueAnimator anim = animator;
        if (anim != null) {
            // Cancelled and dropped here so a detached view does not keep receiving animation
            // updates.
            anim.cancel();
        }
        animator = null;
    }

    public final void setLoopDuration(long durationMs) {
        loopDuration = durationMs;
    }

    public final void setAssociatedBanner(PausableBanner<?, ?> banner) {
        this.banner = banner;
        if (banner != null) {
            // Replaces any loopingCallback the banner had. The banner calls it after updating its
            // timing, so a stop freezes the bar at the current fill and a start resumes from the
            // saved time.
            banner.setLoopingCallback(new PausableBanner.PlaybackCallback() {

                @Override
                public void onStart() {
                    applyBannerLooping(ProgressIndicator.this, true);
                }

                @Override
                public void onStop() {
                    applyBannerLooping(ProgressIndicator.this, false);
                }
            });
        }
    }

    public static void applyBannerLooping(ProgressIndicator indicator, boolean isLooping) {
        // Forwards to the private setter for the anonymous callback above.
        indicator.setBannerLooping(isLooping);
    }

    private void setBannerLooping(boolean isLooping) {
        bannerLooping = isLooping;
        // Starting reads getRemainingTime again; stopping cancels and keeps the current fill
        // drawn.
        if (isLooping) {
            startAnimation();
        } else {
            cancelAnimation();
        }
    }
}
