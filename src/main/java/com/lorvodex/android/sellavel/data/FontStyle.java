/*
 * Maps style names to Android Typeface style constants. fromString matches the exact lowercase
 * name and falls back to NORMAL for any unknown name. MEDIUM has no weight constant of its own and
 * uses Typeface.BOLD, so it renders the same as BOLD.
 */
package com.lorvodex.android.sellavel.data;

import android.graphics.Typeface;

/**
 * 字体样式，用于控制字体的粗细和倾斜
 */
public enum FontStyle {

    NORMAL("normal", Typeface.NORMAL),
    ITALIC("italic", Typeface.ITALIC),
    BOLD_ITALIC("bold_italic", Typeface.BOLD_ITALIC),
    MEDIUM("medium", Typeface.BOLD),
    BOLD("bold", Typeface.BOLD);

    private static final String STYLE_BOLD = "bold";
    private static final String STYLE_BOLD_ITALIC = "bold_italic";
    private static final String STYLE_ITALIC = "italic";
    private static final String STYLE_MEDIUM = "medium";
    private static final String STYLE_NORMAL = "normal";

    public static final Companion Companion = new Companion();

    private final String style;

    /**
     * One of Typeface's style constants, given to Android as is.
     */
    private final int androidValue;

    FontStyle(String style, int androidValue) {
        this.style = style;
        this.androidValue = androidValue;
    }

    public final int getAndroidValue() {
        return this.androidValue;
    }

    public final String getStyle() {
        return this.style;
    }

    public static final class Companion {

        public static FontStyle fromString(String str) {
            // Switching on a null String throws NullPointerException, so callers must pass a
            // non-null name; matching is case-sensitive, so "Bold" falls through to NORMAL.
            switch (str) {
                case STYLE_BOLD:
                    return BOLD;
                case STYLE_BOLD_ITALIC:
                    return BOLD_ITALIC;
                case STYLE_ITALIC:
                    return ITALIC;
                case STYLE_MEDIUM:
                    return MEDIUM;
                case STYLE_NORMAL:
                    return NORMAL;
            }
            return NORMAL;
        }
    }
}
