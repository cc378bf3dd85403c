/*
 * Zero-argument function over the home fragment whose result is fixed by kind. 0 yields TRUE, 1
 * yields the coroutine scope tied to the fragment's view lifecycle, and anything else calls
 * registerGaldaRioStateObservers and returns Unit.
 */
package app.home;

import androidx.lifecycle.LifecycleOwnerKt;

import com.dorbevo.sigma.home.HomeFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HomeFragmentLifecycleAction implements Function0 {
    public final int kind;
    public final HomeFragment fragment;

    public HomeFragmentLifecycleAction(HomeFragment homeFragment, int i) {
        this.kind = i;
        this.fragment = homeFragment;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        HomeFragment homeFragment = this.fragment;
        switch (i) {
            case 0:
                HomeFragment.Companion companion = HomeFragment.Companion;
                return Boolean.TRUE;
            case 1:
                HomeFragment.Companion companion2 = HomeFragment.Companion;
                // getViewLifecycleOwner throws when the fragment has no view, so kind 1 may only
                // be invoked while the fragment's view exists.
                return LifecycleOwnerKt.getLifecycleScope(homeFragment.getViewLifecycleOwner());
            default:
                HomeFragment.Companion companion3 = HomeFragment.Companion;
                homeFragment.registerGaldaRioStateObservers();
                return Unit.INSTANCE;
        }
    }
}
