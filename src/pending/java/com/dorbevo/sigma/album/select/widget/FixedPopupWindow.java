/*
 * PopupWindow base that guards showing against a dying Activity or a repeated show. Drop-down
 * shows are all funneled into the four-argument variant, which defers the real show by posting it
 * to the anchor. showAtLocationIfAlive places the window just below the anchor, and only while its
 * Activity is alive.
 */
package com.dorbevo.sigma.album.select.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import popup.ShowDropDownRunnable;

/**
 * 功能：容错处理的Popview
 */
public class FixedPopupWindow extends PopupWindow {
    public final Context context;
    public FixedPopupWindow(Context context) {
        super(context);
        this.context = context;
    }

    public static void showAtLocationIfAlive(FixedPopupWindow fixedPopupWindow, View anchor, int gravity, int x, int y) {
        Context context = fixedPopupWindow.context;
        // Non-Activity contexts and finishing or destroyed Activities skip the show. y is the
        // anchor's window top plus its height plus the offset, e.g. 200 + 120 + 10 = 330.
        if (context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) fixedPopupWindow.context).isDestroyed()) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            fixedPopupWindow.superShowAtLocation(anchor, gravity, x, anchor.getHeight() + y + location[1]);
        }
    }

    /**
     * Final, so every drop-down overload lands in the four-argument method that subclasses
     * override.
     */
    @Override
    public final void showAsDropDown(View view, int xoff, int yoff) {
        showAsDropDown(view, xoff, yoff, 0);
    }

    @Override
    public final void showAsDropDown(View view) {
        showAsDropDown(view, 0, 0);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // The call is ignored if the window is already showing or has no content; otherwise the
        // show runs after work already queued on the anchor.
        if (!isShowing() && getContentView() != null) {
            anchor.post(new ShowDropDownRunnable(this, anchor, gravity, xoff, yoff));
        }
    }
    public FixedPopupWindow(Context context, AttributeSet attributeSet) {
        this(context);

    }

    public FixedPopupWindow(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet);

    }

    private void superShowAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }
}
