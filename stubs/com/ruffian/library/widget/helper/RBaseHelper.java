// Stands in for RWidgetHelper's background helper (com.github.RuffianZhong:RWidgetHelper, not served):
// keeps a view's corner radii, its background per state (normal, pressed, unable, selected: color, gradient
// colors or drawable) and its border per state, and applies them as one state list.
package com.ruffian.library.widget.helper;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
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
    /** One radius in pixels for all corners, taken by initDispose. */
    public int radius = -1;
    public int backgroundColorNormal;
    public int[] backgroundColorNormalArray;
    public Drawable backgroundDrawableNormal;
    public int backgroundColorPressed;
    public int[] backgroundColorPressedArray;
    public Drawable backgroundDrawablePressed;
    public boolean hasPressedBackground;
    public boolean hasPressedDrawable;
    public int backgroundColorUnable;
    public int[] backgroundColorUnableArray;
    public Drawable backgroundDrawableUnable;
    public boolean hasUnableBackground;
    public boolean hasUnableDrawable;
    public int backgroundColorSelected;
    public int[] backgroundColorSelectedArray;
    public Drawable backgroundDrawableSelected;
    public boolean hasSelectedBackground;
    public boolean hasSelectedDrawable;
    public int borderWidthNormal;
    public int borderWidthPressed;
    public boolean hasPressedBorderWidth;
    public int borderWidthUnable;
    public boolean hasUnableBorderWidth;
    public int borderWidthSelected;
    public boolean hasSelectedBorderWidth;
    public int borderColorNormal;
    public int borderColorPressed;
    public boolean hasPressedBorderColor;
    public int borderColorUnable;
    public boolean hasUnableBorderColor;
    public int borderColorSelected;
    public boolean hasSelectedBorderColor;
    private final GradientDrawable backgroundPressed = new GradientDrawable();
    private final GradientDrawable backgroundUnable = new GradientDrawable();
    private final GradientDrawable backgroundSelected = new GradientDrawable();

    public RBaseHelper(View view) {
        this.view = view;
    }

    /** Takes the radius set in pixels (when one is set), then rebuilds the corners, colors and borders. */
    public void initDispose() {
        if (radius >= 0) cornerRadius = radius;
        updateCornerRadii();
        updateBackgroundColors();
        updateBorder();
    }

    /** Drops the view's drawn frame, so that it draws again with the settings now held. */
    public void clear() {
        view.invalidate();
    }

    public void updateCornerRadii() {
        for (GradientDrawable shape : new GradientDrawable[] {backgroundNormal, backgroundPressed, backgroundUnable, backgroundSelected}) {
            if (cornerRadius >= 0f) {
                shape.setCornerRadius(cornerRadius);
            } else {
                shape.setCornerRadii(new float[] {
                        cornerRadiusTopLeft, cornerRadiusTopLeft, cornerRadiusTopRight, cornerRadiusTopRight,
                        cornerRadiusBottomRight, cornerRadiusBottomRight, cornerRadiusBottomLeft, cornerRadiusBottomLeft});
            }
        }
    }

    /** Sets each state's stroke; a state without its own width or color takes the normal one. */
    public void updateBorder() {
        backgroundNormal.setStroke(borderWidthNormal, borderColorNormal);
        backgroundPressed.setStroke(hasPressedBorderWidth ? borderWidthPressed : borderWidthNormal,
                hasPressedBorderColor ? borderColorPressed : borderColorNormal);
        backgroundUnable.setStroke(hasUnableBorderWidth ? borderWidthUnable : borderWidthNormal,
                hasUnableBorderColor ? borderColorUnable : borderColorNormal);
        backgroundSelected.setStroke(hasSelectedBorderWidth ? borderWidthSelected : borderWidthNormal,
                hasSelectedBorderColor ? borderColorSelected : borderColorNormal);
        applyBackground();
    }

    /** Whether the normal state shows backgroundDrawableNormal instead of the colored shape. */
    public void updateBackgroundState(boolean hasDrawable) {
        useDrawable = hasDrawable;
    }

    public void updateBackgroundColors() {
        fill(backgroundNormal, backgroundColorNormal, backgroundColorNormalArray);
        // A state without its own background shows the normal one.
        fill(backgroundPressed, hasPressedBackground ? backgroundColorPressed : backgroundColorNormal,
                hasPressedBackground ? backgroundColorPressedArray : backgroundColorNormalArray);
        fill(backgroundUnable, hasUnableBackground ? backgroundColorUnable : backgroundColorNormal,
                hasUnableBackground ? backgroundColorUnableArray : backgroundColorNormalArray);
        fill(backgroundSelected, hasSelectedBackground ? backgroundColorSelected : backgroundColorNormal,
                hasSelectedBackground ? backgroundColorSelectedArray : backgroundColorNormalArray);
    }

    private static void fill(GradientDrawable shape, int color, int[] colors) {
        if (colors != null && colors.length > 0) {
            shape.setColors(colors);
        } else {
            shape.setColor(color);
        }
    }

    public void applyBackground() {
        Drawable normal = useDrawable && backgroundDrawableNormal != null ? backgroundDrawableNormal : backgroundNormal;
        if (!hasPressedBackground && !hasUnableBackground && !hasSelectedBackground
                && !hasPressedBorderWidth && !hasUnableBorderWidth && !hasSelectedBorderWidth
                && !hasPressedBorderColor && !hasUnableBorderColor && !hasSelectedBorderColor) {
            view.setBackground(normal);
            return;
        }
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] {-android.R.attr.state_enabled},
                hasUnableDrawable && backgroundDrawableUnable != null ? backgroundDrawableUnable : backgroundUnable);
        states.addState(new int[] {android.R.attr.state_pressed},
                hasPressedDrawable && backgroundDrawablePressed != null ? backgroundDrawablePressed : backgroundPressed);
        states.addState(new int[] {android.R.attr.state_selected},
                hasSelectedDrawable && backgroundDrawableSelected != null ? backgroundDrawableSelected : backgroundSelected);
        states.addState(new int[] {}, normal);
        view.setBackground(states);
    }
}
