/*
 * Resource ID of the color named blue, for lookups through Resources.
 */
package com.lorvodex.xhsreactnative;

public final class R$color {
    public static final int blue = 2131099731;
}
