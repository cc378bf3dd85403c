package com.lorvodex.utils;

/**
 * Holds the dialog cancel and confirm string resource ids, assigned in a static initializer.
 */
public final class R$string {
    public static final int xy_utils__dialog_cancel;
    public static final int xy_utils__dialog_confirm;

    static {
        xy_utils__dialog_cancel = 2131953027;
        xy_utils__dialog_confirm = 2131953028;
    }
}
