/*
 * Drawable resource IDs for the enabled and disabled developer mode images.
 */
package com.lorvodex.xhsreactnative;

public final class R$drawable {
    public static final int xyreactnative_dev_mode_disable = 2131233075;
    public static final int xyreactnative_dev_mode_enable = 2131233076;
}
