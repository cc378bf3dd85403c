/*
 * Zero-argument function that returns the home fragment's sigmaMapView at the moment it is
 * invoked, not a value captured at construction.
 */
package app.home;

import com.dorbevo.sigma.home.HomeFragment;

import kotlin.jvm.functions.Function0;

public final class HomeFragmentFieldSupplier implements Function0 {
    public final int kind;
    public final HomeFragment fragment;

    public HomeFragmentFieldSupplier(HomeFragment homeFragment, int i) {
        this.kind = i;
        this.fragment = homeFragment;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        HomeFragment homeFragment = this.fragment;
        // Kind 0 and every other kind read the same field.
        switch (i) {
            case 0:
                return homeFragment.sigmaMapView;
            default:
                return homeFragment.sigmaMapView;
        }
    }
}
