/*
 * Stand-in for the Toaster library's CustomToastStyle (com.hjq.toast.style, not served): the layout a toast inflates
 * (its first TextView takes the text) and the gravity it shows at.
 */
package com.hjq.toast.style;

public class CustomToastStyle {
    private final int layoutId;
    private final int gravity;

    public CustomToastStyle(int layoutId, int gravity) {
        this.layoutId = layoutId;
        this.gravity = gravity;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getGravity() {
        return gravity;
    }
}
