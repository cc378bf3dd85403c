/*
 * Style resource ids for the dark and light variants of one dialog theme, set in the static
 * initializer.
 */
package com.lorvodex.redmap;

public final class R$style {
    public static final int DarkModeCompatDialogTheme_Alert_Dark;
    public static final int DarkModeCompatDialogTheme_Alert_Light;

    static {
        DarkModeCompatDialogTheme_Alert_Dark = 2132017468;
        DarkModeCompatDialogTheme_Alert_Light = 2132017469;
    }
}
