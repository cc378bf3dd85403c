package com.dorbevo.sigma.run.fragment;

import androidx.viewpager2.widget.ViewPager2;

import kotlin.Unit;

import functions.Action;

/**
 * Runs the fragment's pendingAction once paging settles, and forwards page selection to the tab
 * layout.
 */
// Left out: belongs to CallaRenFragment (left out); functions.Action and the minified react.bridge.a_2 runnable have no target.
public final class CallaRenPageListener extends ViewPager2.OnPageChangeCallback {

    public final CallaRenFragment fragment;

    public CallaRenPageListener(CallaRenFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
        // 0 is ViewPager2.SCROLL_STATE_IDLE. The action is cleared after it runs, so each one runs
        // at most once, and an action it sets itself is discarded.
        if (i == 0) {
            CallaRenFragment fragment = this.fragment;
            Action<Unit> action = fragment.pendingAction;
            if (action != null) {
                action.invoke();
                fragment.pendingAction = null;
            }
        }
    }

    @Override
    public final void onPageSelected(int i) {
        CallaRenFragment fragment = this.fragment;
        // This is posted to the tab layout's queue, so it runs after this callback returns.
        fragment.getBinding().tabLayout.post(new com.facebook.react.bridge.a_2(this.fragment, i, 1));
    }
}
