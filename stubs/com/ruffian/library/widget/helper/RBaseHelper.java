// Stands in for RWidgetHelper's background helper (com.github.RuffianZhong:RWidgetHelper, not served):
// keeps a view's corner radii, its background (color, gradient colors or drawable) and border (width, color)
// for the normal, pressed, checked and selected states, and applies them as one state-list background.
package com.ruffian.library.widget.helper;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

public class RBaseHelper {
    private final View view;
    private final GradientDrawable backgroundNormal = new GradientDrawable();
    private final GradientDrawable backgroundPressed = new GradientDrawable();
    private final GradientDrawable backgroundChecked = new GradientDrawable();
    private final GradientDrawable backgroundSelected = new GradientDrawable();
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

    /** Background colors of the other states; a state whose flag is unset shows the normal background. */
    public int backgroundColorPressed;
    public int backgroundColorChecked;
    public int backgroundColorSelected;
    public boolean hasPressedBackground;
    public boolean hasCheckedBackground;
    public boolean hasSelectedBackground;

    /** Border widths (px) and colors; a state whose flag is unset takes the normal value. */
    public int borderWidthNormal;
    public int borderWidthPressed;
    public int borderWidthChecked;
    public int borderWidthSelected;
    public boolean hasPressedBorderWidth;
    public boolean hasCheckedBorderWidth;
    public boolean hasSelectedBorderWidth;
    public int borderColorNormal;
    public int borderColorPressed;
    public int borderColorChecked;
    public int borderColorSelected;
    public boolean hasPressedBorderColor;
    public boolean hasCheckedBorderColor;
    public boolean hasSelectedBorderColor;

    public RBaseHelper(View view) {
        this.view = view;
    }

    public void updateCornerRadii() {
        for (GradientDrawable d : new GradientDrawable[] {backgroundNormal, backgroundPressed, backgroundChecked, backgroundSelected}) {
            if (cornerRadius >= 0f) {
                d.setCornerRadius(cornerRadius);
            } else {
                d.setCornerRadii(new float[] {
                        cornerRadiusTopLeft, cornerRadiusTopLeft, cornerRadiusTopRight, cornerRadiusTopRight,
                        cornerRadiusBottomRight, cornerRadiusBottomRight, cornerRadiusBottomLeft, cornerRadiusBottomLeft});
            }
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
        backgroundPressed.setColor(hasPressedBackground ? backgroundColorPressed : backgroundColorNormal);
        backgroundChecked.setColor(hasCheckedBackground ? backgroundColorChecked : backgroundColorNormal);
        backgroundSelected.setColor(hasSelectedBackground ? backgroundColorSelected : backgroundColorNormal);
    }

    /** Sets each state's stroke from the border widths and colors, then applies the background. */
    public void updateBorder() {
        backgroundNormal.setStroke(borderWidthNormal, borderColorNormal);
        backgroundPressed.setStroke(hasPressedBorderWidth ? borderWidthPressed : borderWidthNormal,
                hasPressedBorderColor ? borderColorPressed : borderColorNormal);
        backgroundChecked.setStroke(hasCheckedBorderWidth ? borderWidthChecked : borderWidthNormal,
                hasCheckedBorderColor ? borderColorChecked : borderColorNormal);
        backgroundSelected.setStroke(hasSelectedBorderWidth ? borderWidthSelected : borderWidthNormal,
                hasSelectedBorderColor ? borderColorSelected : borderColorNormal);
        applyBackground();
    }

    public void applyBackground() {
        if (useDrawable && backgroundDrawableNormal != null) {
            view.setBackground(backgroundDrawableNormal);
            return;
        }
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] {android.R.attr.state_pressed}, backgroundPressed);
        states.addState(new int[] {android.R.attr.state_checked}, backgroundChecked);
        states.addState(new int[] {android.R.attr.state_selected}, backgroundSelected);
        states.addState(new int[0], backgroundNormal);
        view.setBackground(states);
    }
}
