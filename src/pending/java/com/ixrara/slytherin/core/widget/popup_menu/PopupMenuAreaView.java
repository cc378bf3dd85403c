/*
 * A FrameLayout that keeps the state a long-press popup menu needs. It records the screen position
 * of each first-finger press and holds the menu items and configuration. It rebuilds its
 * CustomPopupMenu whenever the items or the configuration change. The constructor installs a
 * long-click listener that is given this view, and it applies a 20dp pixel value through
 * ViewUtils. menuEnabled is only stored here.
 */
package com.ixrara.slytherin.core.widget.popup_menu;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import popuplistener.PopupLongClickListener;

import viewutil.ViewUtils;

import java.util.ArrayList;
import java.util.List;

// Stays out: popuplistener.PopupLongClickListener and viewutil.ViewUtils.applyPixels exist nowhere, and CustomPopupMenu.kt has no show method for the long click to call; nothing uses this view.
public final class PopupMenuAreaView extends FrameLayout {

    /**
     * Screen-relative coordinates of the latest ACTION_DOWN. They are updated only on a press, so
     * they keep the start point for the rest of the gesture.
     */
    public float lastRawX;
    public float lastRawY;
    public boolean menuEnabled = true;
    public CustomPopupMenu popupMenu;
    public CustomPopupMenu.PopupMenuConfig menuConfig;
    /**
     * setMenuItems copies into this list, so later changes to the caller's list do not reach it.
     */
    public ArrayList menuItems = new ArrayList();

    public PopupMenuAreaView(Context context) {
        this(context, null);
    }

    public PopupMenuAreaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopupMenuAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // popupMenu stays null until setMenuItems or setMenuConfig runs. Only menuConfig gets a
        // default here.
        menuConfig = new CustomPopupMenu.PopupMenuConfig(CustomPopupMenu.PopupMenuConfig.IconPosition.LEFT, 0, false);

        setOnLongClickListener(new PopupLongClickListener(this));
        // 20dp converted to pixels
        ViewUtils.applyPixels(this, (int) TypedValue.applyDimension(1, 20, Resources.getSystem().getDisplayMetrics()));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Comparing the unmasked action matches only the first finger, because a second finger's
        // press is ACTION_POINTER_DOWN with index bits set. A null event skips the recording but
        // is still passed to super.
        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            lastRawX = event.getRawX();
            lastRawY = event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    public final void setMenuItems(List<CustomPopupMenu.PopupMenuItem> items) {
        // Clearing and refilling the list keeps the same list object, which every CustomPopupMenu
        // built here receives. A null items argument fails at addAll, after the list has already
        // been cleared.
        menuItems.clear();
        menuItems.addAll(items);
        popupMenu = new CustomPopupMenu(getContext(), menuItems, menuConfig);
    }

    public final void setMenuConfig(CustomPopupMenu.PopupMenuConfig config) {
        // The menu is rebuilt with the current items, so the items and the configuration can be
        // set in either order.
        menuConfig = config;
        popupMenu = new CustomPopupMenu(getContext(), menuItems, menuConfig);
    }

    public final void setMenuEnabled(boolean enabled) {
        menuEnabled = enabled;
    }
}
