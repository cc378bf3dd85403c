package app.sharekey;

import app.account3.AccountManager;
import lifecycle.AppLifecycle;

public final class ShareKeyRuntime {

    public static final mb0.d_2 scope =
            hb0.g0_2.a(o80.f_2.a_2.a_3.c(com.facebook.imagepipeline.cache.o_2.h(), hb0.u0_2.b));

    /**
     * Built on first access by ServiceFactory kind 1.
     */
    public static final kotlin.Lazy lazyStore;

    public static final AppLifecycle.ForegroundCallback foregroundListener;

    static {
        ServiceFactory factory = new ServiceFactory(1);
        lazyStore = kotlin.LazyKt.lazy(factory);
        foregroundListener = new AppLifecycle.ForegroundCallback() {

            @Override
            public final void onForeground() {
                mb0.d_2 currentScope = ShareKeyRuntime.scope;
                // Work starts on foreground only for a logged-in user. Going to background does
                // nothing.
                if (AccountManager.isLoggedIn()) {
                    HandlerRunnable task = new HandlerRunnable(null);
                    // Launched in the shared runtime scope, not tied to any screen.
                    hb0.f_2.f(ShareKeyRuntime.scope, null, null, task, 3);
                }
            }

            @Override
            public final void onBackground() {
            }
        };
    }
}
