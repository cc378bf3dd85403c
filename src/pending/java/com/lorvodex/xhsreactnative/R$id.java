/*
 * View ID constants, passed to findViewById to reach views in the package's layouts. These include
 * the back and refresh buttons, the IP text field, the loading frame with its message and cancel
 * button, and the developer and bundle-update views.
 */
package com.lorvodex.xhsreactnative;

public final class R$id {
    public static final int back_btn = 2131362021;
    public static final int container = 2131362227;
    public static final int ipEditText = 2131362719;
    public static final int lottie = 2131363084;
    public static final int reactDevView = 2131363544;
    public static final int react_non_block_view_container = 2131363549;
    public static final int refresh_btn = 2131363560;
    public static final int rootView = 2131363625;
    public static final int updateBundleView = 2131364414;
    public static final int xhs_theme_actionBar = 2131364532;
    public static final int xyreactnativeCancelButton = 2131364585;
    public static final int xyreactnativeLoadingFrame = 2131364586;
    public static final int xyreactnativeMessage = 2131364587;
}
