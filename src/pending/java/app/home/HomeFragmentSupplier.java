/*
 * Zero-argument function over the home fragment whose result is picked by kind. 0 returns the
 * fragment's context, 1 returns what the fragment's interceptor getter yields, and any other kind
 * calls refreshBanner and returns Unit.
 */
package app.home;

import com.dorbevo.sigma.home.HomeFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Stays out: HomeFragment.kt holds no Huawei bonus interceptor (getHuaweiBonusInterceptor) under any name; nothing builds this class.
public final class HomeFragmentSupplier implements Function0 {
    public final int kind;
    public final HomeFragment fragment;

    public HomeFragmentSupplier(HomeFragment homeFragment, int i) {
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
                // getContext returns null once the fragment is detached, so callers using kind 0
                // must handle null.
                return homeFragment.getContext();
            case 1:
                HomeFragment.Companion companion2 = HomeFragment.Companion;
                return homeFragment.getHuaweiBonusInterceptor();
            default:
                HomeFragment.Companion companion3 = HomeFragment.Companion;
                homeFragment.refreshBanner();
                return Unit.INSTANCE;
        }
    }
}
