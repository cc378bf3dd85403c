/*
 * Process-wide share-key runtime. It holds an IO-dispatched coroutine scope with a supervisor job,
 * a lazily built config refresher, and an account listener that launches a config refresh on
 * login.
 */
package app.sharekey;

import app.account3.AccountManager;
import app.account.AccountObserver;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import kotlin.coroutines.EmptyCoroutineContext;

public final class ShareKeyRuntime {

    /**
     * Because the job is a supervisor, one failed launch does not cancel the scope or its other
     * coroutines.
     */
    public static final CoroutineScope scope =
            CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));

    public static final kotlin.Lazy lazyStore;

    public static final AccountObserver.Listener accountListener;

    static {
        ServiceFactory factory = new ServiceFactory(1);
        lazyStore = kotlin.LazyKt.lazy(factory);
        accountListener = new AccountObserver.Listener() {

            @Override
            public final void onLogin() {
                // Work starts on login only for a logged-in user. Logging out does nothing.
                if (AccountManager.isLoggedIn()) {
                    ShareKeyRefreshConfigIfLoggedIn task = new ShareKeyRefreshConfigIfLoggedIn(null);
                    // The task starts with default start on the shared scope, so onLogin returns
                    // at once and the refresh runs on the IO dispatcher.
                    BuildersKt.launch(ShareKeyRuntime.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2) task);
                }
            }

            @Override
            public final void onLogout() {
            }
        };
    }
}
