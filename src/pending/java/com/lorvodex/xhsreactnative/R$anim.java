/*
 * Animation resource ID constants for this package, passed where an animation resource is
 * expected. The first eight pair an enter (in) and an exit (out) animation for each of the bottom,
 * left, right and top edges. The last two are theme entries.
 */
package com.lorvodex.xhsreactnative;

public final class R$anim {
    public static final int xyreactnative_rnview_bottom_in = 2130772089;
    public static final int xyreactnative_rnview_bottom_out = 2130772090;
    public static final int xyreactnative_rnview_left_in = 2130772091;
    public static final int xyreactnative_rnview_left_out = 2130772092;
    public static final int xyreactnative_rnview_right_in = 2130772093;
    public static final int xyreactnative_rnview_right_out = 2130772094;
    public static final int xyreactnative_rnview_top_in = 2130772095;
    public static final int xyreactnative_rnview_top_out = 2130772096;
    public static final int xyreactnative_xhs_theme_non = 2130772097;
    public static final int xyreactnative_xhs_theme_right_in = 2130772098;
}
