/*
 * Holds color resource ids as static final ints set in a static block, so they are not
 * compile-time constants and other classes read them at run time.
 */
package com.lorvodex.redmap;

public final class R$color {
    public static final int redmap_privacy_mode_color;
    public static final int xymap_fill_color_city;
    public static final int xymap_fill_color_province;
    public static final int xymap_stroke_color_city;
    public static final int xymap_stroke_color_province;

    static {
        redmap_privacy_mode_color = 2131100694;
        xymap_fill_color_city = 2131101774;
        xymap_fill_color_province = 2131101775;
        xymap_stroke_color_city = 2131101776;
        xymap_stroke_color_province = 2131101777;
    }
}
