/*
 * Runnable that applies one visibility change to the home fragment's binding, chosen by kind. 0
 * syncs jalveNorTip with the fragment's entryTipVisible flag; any other value hides overlayView.
 */
package app.home;

import android.view.View;

import com.dorbevo.sigma.home.HomeFragment;

public final class HomeViewVisibilityTask implements Runnable {
    public final int kind;
    public final HomeFragment fragment;

    public HomeViewVisibilityTask(HomeFragment homeFragment, int i) {
        this.kind = i;
        this.fragment = homeFragment;
    }

    @Override
    public final void run() {
        int i = this.kind;
        HomeFragment homeFragment = this.fragment;
        switch (i) {
            case 0:
                HomeFragment.Companion companion = HomeFragment.Companion;
                // entryTipVisible is read when the task runs, not when it was built, so a posted
                // task applies the flag's latest value.
                homeFragment.getBinding().jalveNorTip.setVisibility(homeFragment.entryTipVisible ? View.VISIBLE : View.GONE);
                return;
            default:
                HomeFragment.Companion companion2 = HomeFragment.Companion;
                homeFragment.getBinding().overlayView.setVisibility(View.GONE);
                return;
        }
    }
}
