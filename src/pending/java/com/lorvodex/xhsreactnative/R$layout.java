/*
 * Layout resource IDs for inflating the main view, its bundle-not-found and loading states, a
 * popup container and the set-IP dialog.
 */
package com.lorvodex.xhsreactnative;

public final class R$layout {
    public static final int xyreactnative_layout = 2131558933;
    public static final int xyreactnative_layout_bundle_404 = 2131558934;
    public static final int xyreactnative_layout_loading = 2131558935;
    public static final int xyreactnative_rn_container_popupwindow = 2131558937;
    public static final int xyreactnative_set_ip_dialog = 2131558938;
}
