/*
 * Clips a LinearLayout to a rounded rectangle whose four corner radii can be set separately. Each
 * setter stores its radius and calls invalidateOutline, so the view asks the outline provider
 * installed by the three-argument constructor for a new outline, and setClipToOutline then clips
 * drawing to that shape. The provider reads the radii through the getters and reuses the Path and
 * RectF fields instead of building new ones on each pass.
 */
package com.ixrara.slytherin.core.view;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

public final class RoundCornerLinearLayout extends LinearLayout {
    /**
     * Shared scratch path for the outline provider; it is reset before each rebuild, so no earlier
     * shape carries over.
     */
    public final Path outlinePath;
    /**
     * Radii start at the Java default of 0, so a new view gets a plain rectangle until a setter is
     * called.
     */
    public float bottomLeftRadius;
    public float bottomRightRadius;
    /**
     * Scratch rectangle that the provider sets to the view's full bounds before each path rebuild.
     */
    public final RectF outlineRect;
    public float topLeftRadius;
    public float topRightRadius;

    public RoundCornerLinearLayout(Context context) {
        this(context, null, 0);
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

    /**
     * Each setter must call invalidateOutline; without it the old outline stays until something
     * else requests a new one.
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

    public RoundCornerLinearLayout(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public RoundCornerLinearLayout(Context context, AttributeSet attr, int i) {
        super(context, attr, i);
        // Path and RectF are created before the provider is installed, because the provider
        // dereferences both.
        this.outlinePath = new Path();
        this.outlineRect = new RectF();
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public final void getOutline(View view, Outline outline) {
                float width = view.getWidth();
                float height = view.getHeight();
                // A view with no width or height gets no outline, for example before its first
                // layout pass.
                if (width == 0.0f) {
                    return;
                }
                if (height == 0.0f) {
                    return;
                }
                // Four equal positive radii take the cheaper setRoundRect path, e.g. all set to
                // 16f on a 200x100 view gives one round rect of radius 16; equal radii of 0 or
                // below fall through to the path below.
                if (RoundCornerLinearLayout.this.getTopLeftRadius() == RoundCornerLinearLayout.this.getTopRightRadius() && RoundCornerLinearLayout.this.getTopLeftRadius() == RoundCornerLinearLayout.this.getBottomLeftRadius() && RoundCornerLinearLayout.this.getTopLeftRadius() == RoundCornerLinearLayout.this.getBottomRightRadius() && RoundCornerLinearLayout.this.getTopLeftRadius() > 0.0f) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), RoundCornerLinearLayout.this.getTopLeftRadius());
                    return;
                }
                // Corners differ, so the outline is built from a path.
                RoundCornerLinearLayout.this.outlineRect.set(0.0f, 0.0f, width, height);
                RoundCornerLinearLayout.this.outlinePath.reset();
                RoundCornerLinearLayout roundCornerLinearLayout = RoundCornerLinearLayout.this;
                // Radii go in (x, y) pairs, clockwise from the top left: top left, top right,
                // bottom right, bottom left, which is the order addRoundRect expects.
                roundCornerLinearLayout.outlinePath.addRoundRect(roundCornerLinearLayout.outlineRect, new float[]{RoundCornerLinearLayout.this.getTopLeftRadius(), RoundCornerLinearLayout.this.getTopLeftRadius(), RoundCornerLinearLayout.this.getTopRightRadius(), RoundCornerLinearLayout.this.getTopRightRadius(), RoundCornerLinearLayout.this.getBottomRightRadius(), RoundCornerLinearLayout.this.getBottomRightRadius(), RoundCornerLinearLayout.this.getBottomLeftRadius(), RoundCornerLinearLayout.this.getBottomLeftRadius()}, Path.Direction.CW);
                // If the path is not convex, no shape is set on the outline.
                if (RoundCornerLinearLayout.this.outlinePath.isConvex()) {
                    outline.setConvexPath(RoundCornerLinearLayout.this.outlinePath);
                }
            }
        });
        setClipToOutline(true);
    }
}
