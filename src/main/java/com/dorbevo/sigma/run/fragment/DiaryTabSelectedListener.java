/*
 * Tab listener for CallaRenNewFragment. It restyles a tab with styleTab(500) when it is selected
 * and styleTab(400) when it is unselected. It turns a selection into a view-model action only
 * while the fragment's pageScrolling flag is set.
 */
package com.dorbevo.sigma.run.fragment;

import com.google.android.material.tabs.TabLayout;

import app.calendar.ui.CallaRenActionLambda;
import com.airbnb.mvrx.ViewModelStateContainerKt;

public final class DiaryTabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final CallaRenNewFragment fragment;

    public DiaryTabSelectedListener(CallaRenNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        fragment.styleTab(tab, 500);

        // A selection made while pageScrolling is false changes only the tab's style.
        if (!fragment.pageScrolling) {
            return;
        }
        if (tab != null) {
            final int position = tab.getPosition();
            // The action runs through withState only when there are exactly two tabs.
            // pageScrolling is still cleared once a non-null tab arrives, whatever the tab count.
            if (fragment.getBinding().tabLayout.getTabCount() == 2) {
                CallaRenActionLambda action = new CallaRenActionLambda(position, fragment);
                ViewModelStateContainerKt.withState(fragment.getViewModel(), action);
            }
            fragment.pageScrolling = false;
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        fragment.styleTab(tab, 400);
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
