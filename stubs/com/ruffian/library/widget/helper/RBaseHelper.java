// Stands in for RWidgetHelper's background helper (com.github.RuffianZhong:RWidgetHelper, not served):
// keeps a view's corner radii and normal-state background (color, gradient colors or drawable) and applies them.
package com.ruffian.library.widget.helper;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class RBaseHelper {
    private final View view;
    private final GradientDrawable backgroundNormal = new GradientDrawable();
    private boolean useDrawable;

    /** One radius for all corners; a negative value means the four corner radii below are used. */
    public float cornerRadius = -1f;
    public float cornerRadiusTopLeft;
    public float cornerRadiusTopRight;
    public float cornerRadiusBottomLeft;
    public float cornerRadiusBottomRight;
    public int backgroundColorNormal;
    public int[] backgroundColorNormalArray;
    public Drawable backgroundDrawableNormal;

    public RBaseHelper(View view) {
        this.view = view;
    }

    public void updateCornerRadii() {
        if (cornerRadius >= 0f) {
            backgroundNormal.setCornerRadius(cornerRadius);
        } else {
            backgroundNormal.setCornerRadii(new float[] {
                    cornerRadiusTopLeft, cornerRadiusTopLeft, cornerRadiusTopRight, cornerRadiusTopRight,
                    cornerRadiusBottomRight, cornerRadiusBottomRight, cornerRadiusBottomLeft, cornerRadiusBottomLeft});
        }
    }

    /** Whether the normal state shows backgroundDrawableNormal instead of the colored shape. */
    public void updateBackgroundState(boolean hasDrawable) {
        useDrawable = hasDrawable;
    }

    public void updateBackgroundColors() {
        if (backgroundColorNormalArray != null && backgroundColorNormalArray.length > 0) {
            backgroundNormal.setColors(backgroundColorNormalArray);
        } else {
            backgroundNormal.setColor(backgroundColorNormal);
        }
    }

    public void applyBackground() {
        if (useDrawable && backgroundDrawableNormal != null) {
            view.setBackground(backgroundDrawableNormal);
        } else {
            view.setBackground(backgroundNormal);
        }
    }
}
