/*
 * Clips a FrameLayout to a rounded rectangle whose four corner radii can be set separately. Unlike
 * a zero default, each radius starts from b_2.a(1, 12) cast to int, so the four corners start out
 * equal. Each setter stores a radius and calls invalidateOutline, so the outline provider
 * installed in the three-argument constructor rebuilds the shape from the getters and
 * setClipToOutline clips drawing to it. The provider reuses the Path and RectF fields across
 * passes.
 */
package com.ixrara.slytherin.core.view;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.facebook.react.modules.core.b_2;

public final class RoundCornerFrameLayout extends FrameLayout {

    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;
    /**
     * Scratch path reused by the provider; it is reset before each rebuild.
     */
    public final Path outlinePath;
    /**
     * Scratch rectangle set to the view's full bounds before each path rebuild.
     */
    public final RectF outlineRect;

    public RoundCornerFrameLayout(Context context) {
        this(context, null, 0);
    }

    /**
     * Each setter needs invalidateOutline, or the old outline stays until something else requests
     * a new one.
     */
    public final void setBottomLeftRadius(float radius) {
        this.bottomLeftRadius = radius;
        invalidateOutline();
    }

    public final void setBottomRightRadius(float radius) {
        this.bottomRightRadius = radius;
        invalidateOutline();
    }

    public final void setTopLeftRadius(float radius) {
        this.topLeftRadius = radius;
        invalidateOutline();
    }

    public final void setTopRightRadius(float radius) {
        this.topRightRadius = radius;
        invalidateOutline();
    }

    public RoundCornerFrameLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RoundCornerFrameLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // The int cast drops any fractional part of the value, so the starting radius is always a
        // whole number.
        this.topLeftRadius = (int) b_2.a(1, 12);
        this.topRightRadius = (int) b_2.a(1, 12);
        this.bottomLeftRadius = (int) b_2.a(1, 12);
        this.bottomRightRadius = (int) b_2.a(1, 12);
        // Created before the provider is installed, because the provider dereferences both.
        this.outlinePath = new Path();
        this.outlineRect = new RectF();
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public final void getOutline(View view, Outline outline) {
                float width = view.getWidth();
                float height = view.getHeight();
                // Zero width or height skips the outline entirely, for example before the first
                // layout pass.
                if (!(width == 0.0f) && !(height == 0.0f)) {
                    // Four equal positive radii use setRoundRect, e.g. all 12f on a 300x150 view
                    // gives one round rect of radius 12; equal radii of 0 or below use the path
                    // branch instead.
                    if (RoundCornerFrameLayout.this.getTopLeftRadius() == RoundCornerFrameLayout.this.getTopRightRadius() && RoundCornerFrameLayout.this.getTopLeftRadius() == RoundCornerFrameLayout.this.getBottomLeftRadius() && RoundCornerFrameLayout.this.getTopLeftRadius() == RoundCornerFrameLayout.this.getBottomRightRadius() && RoundCornerFrameLayout.this.getTopLeftRadius() > 0.0f) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), RoundCornerFrameLayout.this.getTopLeftRadius());
                        return;
                    }
                    // Corners differ, so the outline is built from a path.
                    RoundCornerFrameLayout.this.outlineRect.set(0.0f, 0.0f, width, height);
                    RoundCornerFrameLayout.this.outlinePath.reset();
                    RoundCornerFrameLayout roundCornerFrameLayout = RoundCornerFrameLayout.this;
                    // Radii go in (x, y) pairs, clockwise from the top left: top left, top right,
                    // bottom right, bottom left, matching the order addRoundRect expects.
                    roundCornerFrameLayout.outlinePath.addRoundRect(roundCornerFrameLayout.outlineRect, new float[]{roundCornerFrameLayout.getTopLeftRadius(), RoundCornerFrameLayout.this.getTopLeftRadius(), RoundCornerFrameLayout.this.getTopRightRadius(), RoundCornerFrameLayout.this.getTopRightRadius(), RoundCornerFrameLayout.this.getBottomRightRadius(), RoundCornerFrameLayout.this.getBottomRightRadius(), RoundCornerFrameLayout.this.getBottomLeftRadius(), RoundCornerFrameLayout.this.getBottomLeftRadius()}, Path.Direction.CW);
                    // If the path is not convex, no shape is set on the outline.
                    if (RoundCornerFrameLayout.this.outlinePath.isConvex()) {
                        outline.setConvexPath(RoundCornerFrameLayout.this.outlinePath);
                    }
                }
            }
        });
        setClipToOutline(true);
    }

    public final float getBottomLeftRadius() {
        return this.bottomLeftRadius;
    }

    public final float getBottomRightRadius() {
        return this.bottomRightRadius;
    }

    public final float getTopLeftRadius() {
        return this.topLeftRadius;
    }

    public final float getTopRightRadius() {
        return this.topRightRadius;
    }
}
