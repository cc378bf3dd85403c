/*
 * Supplies one of two values from the home fragment on demand: kind 0 yields its parent fragment
 * manager, and any other kind yields its context.
 */
package app.home;

import androidx.fragment.app.Fragment;

import com.dorbevo.sigma.home.HomeFragment;

import kotlin.jvm.functions.Function0;

public final class HomeFragmentSupplier2 implements Function0 {
    public final int kind;
    public final HomeFragment fragment;

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Fragment fragment = this.fragment;
        // 0 supplies the parent fragment manager, anything else the context
        switch (kind) {
            case 0:
                {
                    HomeFragment.Companion companion = HomeFragment.Companion;
                    // Throws IllegalStateException if the fragment is not attached to a fragment
                    // manager.
                    return fragment.getParentFragmentManager();
                }
            default:
                {
                    HomeFragment.Companion companion = HomeFragment.Companion;
                    // Returns null when the fragment is not attached to a host.
                    return fragment.getContext();
                }
        }
    }

    public HomeFragmentSupplier2(HomeFragment homeFragment, int kind) {
        this.kind = kind;
        this.fragment = homeFragment;
    }
}
