/*
 * Resource id constants for views in this package's layouts, set in a static initializer. The
 * adapter uses tv_key and tv_value to find each row's two text views.
 */
package com.lorvodex.netdiagnose;

public final class R$id {
    public static final int base_info_recycler_view;
    public static final int edith_recycler_view;
    public static final int net_info_recycler_view;
    public static final int scroll_view_log;
    public static final int tv_key;
    public static final int tv_log;
    public static final int tv_value;
    public static final int tv_watch_log;
    public static final int www_recycler_view;

    static {
        // The values are assigned here rather than at declaration, so they are not compile-time
        // constants.
        base_info_recycler_view = 2131362033;
        edith_recycler_view = 2131362419;
        net_info_recycler_view = 2131363306;
        scroll_view_log = 2131363791;
        tv_key = 2131364214;
        tv_log = 2131364226;
        tv_value = 2131364390;
        tv_watch_log = 2131364397;
        www_recycler_view = 2131364528;
    }
}
