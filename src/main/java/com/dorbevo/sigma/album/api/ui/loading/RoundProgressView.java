/*
 * Draws a circular progress ring: a full background circle, with an arc on top that starts at 12
 * o'clock and sweeps clockwise by the progress percentage. ProgressDrawer holds the paint and
 * every ring setting, and the view's setters write into it. onMeasure rewrites the drawer's radius
 * to fit the space the view is given, so onDraw always uses the radius from the latest measure
 * pass. Only setProgress invalidates the view; the width and colour setters take effect on the
 * next draw.
 */
package com.dorbevo.sigma.album.api.ui.loading;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import android.content.res.Resources;
import android.util.TypedValue;

import com.dorbevo.sigma.camvault.R;

import skin.SkinUtils;

public final class RoundProgressView extends View {
    /**
     * Pixels from the system display metrics, truncated to an int; at density 3.0 this is 60.
     */
    public static final int defaultRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0F, Resources.getSystem().getDisplayMetrics());
    /**
     * At density 3.0 this is 18 pixels.
     */
    public static final int defaultStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0F, Resources.getSystem().getDisplayMetrics());
    public static final int defaultReachedColor = R.color.xhsTheme_colorWhitePatch1;
    public static final int defaultBackgroundColor = R.color.capa_white_alpha_40;
    public final RoundProgressView.ProgressDrawer drawer = new RoundProgressView.ProgressDrawer();

    /**
     * Color fields hold colour resource ids, not ARGB values; each draw resolves them through
     * SkinUtils.getColor.
     */
    public static final class ProgressDrawer {
        public final Paint paint;
        public int radius;
        public int strokeWidth;
        public int reachedColor;
        public int backgroundColor;
        /**
         * Read as a percentage of 360 degrees with no clamping, so 25 sweeps 90 degrees and 0
         * draws no arc.
         */
        public int progress;

        public final void draw(Canvas canvas, int paddingLeft, int paddingTop) {
            canvas.save();
            // Shifts by half the stroke width because a stroke is centred on its path. This keeps
            // the ring inside the padding and puts the circle's centre at (radius, radius).
            canvas.translate((float) paddingLeft + (float) this.strokeWidth / (float) 2,
                    (float) paddingTop + (float) this.strokeWidth / (float) 2);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setColor(SkinUtils.getColor(this.backgroundColor));
            this.paint.setStrokeWidth((float) this.strokeWidth);
            canvas.drawCircle(1.0F * (float) this.radius, 1.0F * (float) this.radius, 1.0F * (float) this.radius, this.paint);
            this.paint.setColor(SkinUtils.getColor(this.reachedColor));
            this.paint.setStrokeWidth((float) this.strokeWidth);
            // In Android angles, 0 is 3 o'clock and angles grow clockwise, so 270 is the top.
            // Progress 25 gives 25 / 100 * 360 = 90 degrees, so the arc ends at 3 o'clock.
            canvas.drawArc(new RectF(0.0F, 0.0F, (float) this.radius * 2.0F, (float) this.radius * 2.0F), 270.0F,
                    (float) this.progress * 1.0F / (float) 100 * (float) 360, false, this.paint);
            canvas.restore();
        }

        public ProgressDrawer() {
            this.paint = new Paint();
            this.radius = RoundProgressView.defaultRadius;
            this.strokeWidth = RoundProgressView.defaultStrokeWidth;
            this.reachedColor = RoundProgressView.defaultReachedColor;
            this.backgroundColor = RoundProgressView.defaultBackgroundColor;
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setAntiAlias(true);
            this.paint.setDither(true);
            this.paint.setStrokeCap(Paint.Cap.ROUND);
        }
    }

    public RoundProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @SuppressLint("DrawAllocation")
    public final synchronized void onDraw(Canvas canvas) {
        this.drawer.draw(canvas, this.getPaddingLeft(), this.getPaddingTop());
    }

    @Override
    public final synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        RoundProgressView.ProgressDrawer progressDrawer = this.drawer;
        // The preferred side length. With radius 20, stroke 6 and no padding, it is 46.
        int squareSize = progressDrawer.radius * 2 + progressDrawer.strokeWidth + this.getPaddingLeft() + this.getPaddingRight();
        // resolveSize uses the spec's exact size, caps the preferred size at an AT_MOST limit, or
        // keeps the preferred size when the spec is unspecified.
        int width = resolveSize(squareSize, widthMeasureSpec);
        int height = resolveSize(squareSize, heightMeasureSpec);
        squareSize = Math.min(width, height);
        progressDrawer = this.drawer;
        // The radius is refitted to the smaller resolved side; a side of 40 with a stroke of 6
        // gives a radius of 17. The measured size is squared to the smaller resolved side.
        progressDrawer.radius = (squareSize - this.getPaddingLeft() - this.getPaddingRight() - progressDrawer.strokeWidth) / 2;
        this.setMeasuredDimension(squareSize, squareSize);
    }

    public final void setProgress(int progress) {
        this.drawer.progress = progress;
        this.invalidate();
    }

    public final int getProgress() {
        return this.drawer.progress;
    }

    public final void setReachedWidth(int width) {
        // onMeasure subtracts this width when it refits the radius, so the radius changes only on
        // the next measure pass.
        this.drawer.strokeWidth = width;
    }

    public final void setReachedColor(int color) {
        // Like setProgressBackgroundColor, this does not invalidate, so the old colour stays until
        // the view is redrawn.
        this.drawer.reachedColor = color;
    }

    public final void setProgressBackgroundColor(int color) {
        this.drawer.backgroundColor = color;
    }

    public RoundProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
