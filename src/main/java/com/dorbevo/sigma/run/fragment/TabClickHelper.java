/*
 * Tap handler for a map run tab that turns each tap into a click on the tab's own view and returns
 * that click's result.
 */
package com.dorbevo.sigma.run.fragment;

import android.content.Context;

import com.dorbevo.sigma.run.fragment.delegate.BottomSheetDelegate;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ixrara.slytherin.core.widget.TouchListenerHelper;
import com.google.android.material.tabs.TabLayout;

public final class TabClickHelper extends TouchListenerHelper {
    public final MapRunGameFragment fragment;
    public final TabLayout.Tab tab;

    public TabClickHelper(MapRunGameFragment mapRunGameFragment, TabLayout.Tab tab2, Context context) {
        super(context);
        this.fragment = mapRunGameFragment;
        this.tab = tab2;
    }

    @Override
    public final boolean onTap() {
        MapRunGameFragment mapRunGameFragment = this.fragment;
        // bottomSheetDelegate must be set before any tap. When it is null, getBehavior() is called
        // on null and throws NullPointerException.
        BottomSheetDelegate bottomSheetDelegate = mapRunGameFragment.bottomSheetDelegate;
        if ((bottomSheetDelegate == null ? null : bottomSheetDelegate).getBehavior().getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            BottomSheetDelegate bottomSheetDelegate2 = mapRunGameFragment.bottomSheetDelegate;
            if (bottomSheetDelegate2 == null) {
                bottomSheetDelegate2 = null;
            }
            bottomSheetDelegate2.getClass();
        }
        // performClick() returns true only when the tab view had an OnClickListener to call, and
        // that becomes the tap result.
        return this.tab.view.performClick();
    }
}
