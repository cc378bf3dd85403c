/*
 * Reveals or hides its children along a diagonal according to fraction. At -1 or below nothing is
 * drawn, and at 1 or above the children draw normally. In between, they are drawn into an
 * offscreen layer and masked with a gradient that onSizeChanged builds for the current size and
 * that dispatchDraw shifts each frame by fraction times the width and height. When the gradient is
 * missing or the canvas is not hardware-accelerated, the children are drawn without a mask. Most
 * other code is debug logging, throttled through lastTag and lastBucket.
 */
package com.sellafen.slytherin.biz_common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.camera.core.w_2;
import androidx.core.view.ViewCompat;

import com.facebook.react.modules.core.a_2;

import logging.Logger;

import ranges.MathUtils;

import objects.ObjectUtils;

import unnamed.StringBuilderFactory;

public final class DiagonalFadeLayout extends FrameLayout {

    private static final String TAG = "PieceFragment";
    /**
     * Set after the first null-gradient warning so that warning is logged once until onSizeChanged
     * builds a gradient.
     */
    public boolean warnedNullGradient;
    /**
     * Anti-aliased paint in DST_IN mode: drawing the gradient with it keeps the already drawn
     * children only where the gradient is opaque.
     */
    public final Paint maskPaint;

    public final Matrix shaderMatrix;

    public LinearGradient gradient;

    public ValueAnimator animator;

    /**
     * Reveal progress, starting at -1 (fully hidden); values strictly between -1 and 1 draw a
     * partial reveal.
     */
    public float fraction;
    /**
     * Last tag and bucket logged by logDraw; lastBucket starts at Integer.MIN_VALUE, outside the
     * 0..10 bucket range, so the first draw always logs.
     */
    public String lastTag;
    public int lastBucket;
    public int lastSize;

    public DiagonalFadeLayout(Context context) {
        this(context, null, 0);
    }

    public DiagonalFadeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Maps View layer type constants 0, 1 and 2 to NONE, SOFTWARE and HARDWARE for logs; any other
     * value is printed as its number.
     */
    public final String layerTypeName(int layerType) {
        return layerType != 0 ? layerType != 1 ? layerType != 2 ? String.valueOf(layerType) : "HARDWARE" : "SOFTWARE" : "NONE";
    }

    // Logs only when the draw state or the fraction bucket changes
    public final void logDraw(String tag, Canvas canvas, String message) {
        // Splits -1..1 into buckets 0..10, e.g. fraction 0.3 gives 1.3*5 = 6.5, truncated to 6;
        // values outside the range clamp to 0 or 10.
        int bucket = MathUtils.clamp((int) ((this.fraction + 1.0f) * 5.0f), 0, 10);
        if (ObjectUtils.equals(this.lastTag, tag) && this.lastBucket == bucket) {
            return;
        }
        this.lastTag = tag;
        this.lastBucket = bucket;
        Logger.debug(TAG, a_2.e("dispatchDraw[", tag, "]: fraction=").append(this.fraction).append(", bucket=").append(bucket).append(", canvasHardware=").append(canvas.isHardwareAccelerated()).append(", viewHardware=").append(isHardwareAccelerated()).append(", size=").append(getWidth()).append('x').append(getHeight()).append(", visibility=").append(visibilityName(getVisibility())).append(", alpha=").append(getAlpha()).append(", childCount=").append(getChildCount()).append(", layerType=").append(layerTypeName(getLayerType())).append(", ").append(message).toString());
    }

    /**
     * Maps visibility 0, 4 and 8 to VISIBLE, INVISIBLE and GONE for logs; other values print as
     * numbers.
     */
    public final String visibilityName(int visibility) {
        return visibility != 0 ? visibility != 4 ? visibility != 8 ? String.valueOf(visibility) : "GONE" : "INVISIBLE" : "VISIBLE";
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        float currentFraction = this.fraction;
        if (currentFraction >= 1.0f) {
            logDraw("revealed", canvas, "draw children directly");
            super.dispatchDraw(canvas);
            return;
        }
        if (currentFraction <= -1.0f) {
            logDraw("hidden", canvas, "skip draw because fraction <= -1");
            return;
        }
        LinearGradient linearGradient = this.gradient;
        if (linearGradient == null) {
            if (!this.warnedNullGradient) {
                this.warnedNullGradient = true;
                Logger.warn(TAG, StringBuilderFactory.create("dispatchDraw: linearGradient is null while fraction=").append(this.fraction).append(", size=").append(getWidth()).append('x').append(getHeight()).append(", visibility=").append(visibilityName(getVisibility())).append(", alpha=").append(getAlpha()).append(", attached=").append(isAttachedToWindow()).toString());
            }
            logDraw("partial_without_gradient", canvas, "draw children without mask because gradient is null");
            super.dispatchDraw(canvas);
            return;
        }
        // The mask's shift: on a 200x100 view at fraction 0.5 the gradient moves by (100, 50), so
        // its transition band, which starts at the centre of the top-left to bottom-right line,
        // now sits at the bottom-right corner.
        float width = getWidth() * this.fraction;
        float height = getHeight() * this.fraction;
        logDraw("partial", canvas, "translate=(" + width + "," + height + "), gradientReady=true");
        // This warning is not throttled, so it is logged on every frame drawn on such a canvas.
        if (!canvas.isHardwareAccelerated()) {
            Logger.warn(TAG, StringBuilderFactory.create("dispatchDraw: canvas is NOT hardware-accelerated, DST_IN mask skipped, fraction=").append(this.fraction).append(", layerType=").append(layerTypeName(getLayerType())).append(", viewHardware=").append(isHardwareAccelerated()).toString());
            super.dispatchDraw(canvas);
            return;
        }
        // The offscreen layer makes DST_IN act only on the children drawn into it, not on whatever
        // lies beneath this view; restoreToCount then composites the masked result.
        int saveCount = canvas.saveLayer(0.0f, 0.0f, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        // The gradient is read again after the children draw, and the mask is drawn only if it is
        // still set.
        LinearGradient currentGradient = this.gradient;
        if (currentGradient != null) {
            this.shaderMatrix.setTranslate(width, height);
            currentGradient.setLocalMatrix(this.shaderMatrix);
            this.maskPaint.setShader(currentGradient);
            canvas.drawRect(0.0f, 0.0f, getWidth(), getHeight(), this.maskPaint);
        }
        canvas.restoreToCount(saveCount);
    }

    public final float getFraction() {
        return this.fraction;
    }

    /**
     * True once fraction reaches 1, the point where dispatchDraw draws the children unmasked.
     */
    public final boolean isRevealed() {
        return this.fraction >= 1.0f;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.debug(TAG, StringBuilderFactory.create("onAttachedToWindow: hardwareView=").append(isHardwareAccelerated()).append(", size=").append(getWidth()).append('x').append(getHeight()).append(", visibility=").append(visibilityName(getVisibility())).append(", layerType=").append(layerTypeName(getLayerType())).toString());
    }

    @Override
    public final void onDetachedFromWindow() {
        Logger.debug(TAG, StringBuilderFactory.create("onDetachedFromWindow: cancel animator, fraction=").append(this.fraction).toString());
        super.onDetachedFromWindow();
        // A running animator is cancelled when the view leaves the window.
        ValueAnimator valueAnimator = this.animator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        // With a zero dimension the gradient is left as it was, which may still be null.
        if (width == 0 || height == 0) {
            Logger.error(TAG, w_2.a("onSizeChanged: skip gradient creation because size is zero, w=", width, ", h=", height, ", old=").append(oldw).append(" x ").append(oldh).toString());
        } else {
            // Opaque black up to 48% of the way from the top-left to the bottom-right corner and
            // transparent from 52%, with a short blend between; CLAMP keeps those colours beyond
            // the ends, so shifted areas stay fully kept or fully cleared.
            int[] colors = {ViewCompat.MEASURED_STATE_MASK, 0};
            float[] positions = {0.48f, 0.52f};
            Shader.TileMode tileMode = Shader.TileMode.CLAMP;
            this.gradient = new LinearGradient(0.0f, 0.0f, width, height, colors, positions, tileMode);
            // A new gradient re-arms the one-time null-gradient warning.
            this.warnedNullGradient = false;
            Logger.debug(TAG, "onSizeChanged: gradient created, size=" + width + "x" + height + ", old=" + oldw + "x" + oldh + ", viewVisibility=" + visibilityName(getVisibility()) + ", viewAlpha=" + getAlpha() + ", layerType=" + layerTypeName(getLayerType()));
        }
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this) {
            Logger.debug(TAG, StringBuilderFactory.create("onVisibilityChanged: visibility=").append(visibilityName(visibility)).append(", size=").append(getWidth()).append('x').append(getHeight()).append(", fraction=").append(this.fraction).append(", attached=").append(isAttachedToWindow()).toString());
        }
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Logger.debug(TAG, StringBuilderFactory.create("onWindowVisibilityChanged: visibility=").append(visibilityName(visibility)).append(", size=").append(getWidth()).append('x').append(getHeight()).append(", fraction=").append(this.fraction).append(", attached=").append(isAttachedToWindow()).toString());
    }

    public DiagonalFadeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Layer type 0 is NONE, so no view layer is set.
        setLayerType(0, null);
        Paint paint = new Paint(1);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        this.maskPaint = paint;
        this.shaderMatrix = new Matrix();
        this.fraction = -1.0f;
        this.lastBucket = Integer.MIN_VALUE;
        this.lastSize = Integer.MIN_VALUE;
    }
}
