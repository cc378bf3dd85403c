/*
 * Holds the attribute id arrays for two styleable groups and the index of each attribute within
 * its array.
 */
package me.simple.fwtv;

public final class R$styleable {
    public static final int[] FontWeightTextView;
    public static final int FontWeightTextView_android_textFontWeight;
    public static final int FontWeightTextView_textFontWeight;
    public static final int[] FontWeightValueTextView;
    public static final int FontWeightValueTextView_fontWeightValue;

    static {
        // Index 0 is the platform textFontWeight and index 1 the library one, matching the two
        // index constants below.
        int[] fontWeightTextViewAttrs = {android.R.attr.textFontWeight, R.attr.textFontWeight};
        FontWeightTextView = fontWeightTextViewAttrs;
        FontWeightTextView_android_textFontWeight = 0;
        FontWeightTextView_textFontWeight = 1;
        FontWeightValueTextView = new int[]{R.attr.fontWeightValue};
        FontWeightValueTextView_fontWeightValue = 0;
    }
}
