/*
 * Shared sizes, timings and shapes for text selection handles, menus and the magnifier. Each dp
 * value is converted to pixels once, when the class loads, from the system display metrics, so a
 * later density change is not picked up. Several fields are derived from ones declared above them
 * and rely on static fields initialising in text order.
 */
package app.selection;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.ViewConfiguration;


import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * 常量定义
 */
public final class SelectionConstants {
    
    // 选择手柄相关
    public static final float dotRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34f, Resources.getSystem().getDisplayMetrics());
    /**
     * The int cast drops the fraction rather than rounding.
     */
    public static final int handlePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().getDisplayMetrics());
    
    /**
     * A single interpolator instance is created at class load and reused by every reader of this
     * field.
     */
    public static final FastOutSlowInInterpolator defaultHelper = new FastOutSlowInInterpolator();
    
    // 选择框样式相关
    public static final float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().getDisplayMetrics());
    public static final float cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().getDisplayMetrics());
    public static final float paddingSmall = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().getDisplayMetrics());
    
    // 按钮尺寸
    public static final float buttonWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80f, Resources.getSystem().getDisplayMetrics());
    public static final float buttonHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55f, Resources.getSystem().getDisplayMetrics());
    /**
     * Must stay below buttonWidth. Static fields initialise in text order, so above it this would
     * read 0.
     */
    public static final float buttonHalfWidth = (buttonWidth / 2);
    /**
     * Same ordering rule as buttonHalfWidth: it must follow buttonHeight. At density 2, 55 dp is
     * 110 px, so this is 55 px.
     */
    public static final float buttonHalfHeight = (buttonHeight / 2);
    
    // 菜单尺寸
    public static final float menuWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96f, Resources.getSystem().getDisplayMetrics());
    /**
     * Reads menuWidth, declared just above; placed earlier it would read 0. At density 3, 96 dp is
     * 288 px, so the offset is 144 px.
     */
    public static final float magnifierOffsetX = menuWidth / 2;
    /**
     * menuBottomOffset adds this height, so this field must stay declared before it.
     */
    public static final float menuHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66f, Resources.getSystem().getDisplayMetrics());
    public static final float magnifierMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().getDisplayMetrics());
    /**
     * TypedValue unit 1 is COMPLEX_UNIT_DIP, so this is 24 dp in pixels plus menuHeight.
     */
    public static final float menuBottomOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, Resources.getSystem().getDisplayMetrics()) + menuHeight;
    /** The magnifier (menuWidth x menuHeight) sits centred above the touch point, as far above it as the menu sits above its line. */
    public static final float magnifierOffsetY = menuBottomOffset;
    
    // 手柄圆角半径数组
    public static final float[] cornerRadii = new float[8];
    
    public static final int maxLines = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().getDisplayMetrics());



    // 点击超时
    public static final long tapTimeout = ViewConfiguration.getTapTimeout();

    static {
        // Fills eight entries, an x and a y radius for each corner, as rounded-rect radii arrays
        // expect. Runs after dotRadius has been set.
        for (int radius = 0; radius < 8; radius++) {
            // All eight entries share dotRadius, so each corner is a circular arc of that radius;
            // at density 2 that is 68 px.
            cornerRadii[radius] = dotRadius;
        }
    }

    /**
     * Boxed Character values, newline then tab; comparing them with a primitive char unboxes each
     * entry.
     */
    public static final Character[] separators = {'\n', '\t'};

    public static final float lineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().getDisplayMetrics());
    /**
     * Truncated like the other int sizes: 12 dp at density 2.625 is 31.5 px and becomes 31.
     */
    public static final int menuTextPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().getDisplayMetrics());
    public static final float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, Resources.getSystem().getDisplayMetrics());
    /**
     * Integer pixel cap on menu width; 220 dp at density 3 is 660 px.
     */
    public static final int gMenuMaxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220f, Resources.getSystem().getDisplayMetrics());
    public static final float gSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().getDisplayMetrics());
    /**
     * 60 dp at density 2 gives a 120 px floor.
     */
    public static final int menuMinHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, Resources.getSystem().getDisplayMetrics());
    /**
     * 3 dp at density 1.5 is 4.5 px and becomes 4.
     */
    public static final int cornerSmall = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, Resources.getSystem().getDisplayMetrics());
}
