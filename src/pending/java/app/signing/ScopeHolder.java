package app.signing;

import app.coroutines.f0;
import app.coroutines.u0_2;
import app.coroutines.v1_2;

import java.util.concurrent.atomic.AtomicReference;

import mb0.m;

public final class ScopeHolder {

    public static final AtomicReference<Object> scopeRef = new AtomicReference<>();

    /**
     * Lazily creates one shared scope. If another thread wins the compareAndSet, the outer loop
     * returns that thread's scope and the one built here is discarded.
     */
    public static final f0 getScope() {
        while (true) {
            f0 coroutineScope = (f0) scopeRef.get();
            if (coroutineScope != null)
                return coroutineScope;
            nb0.c_2 defaultDispatcher = u0_2.a;
            v1_2 mainDispatcher = m.a.L();
            f0 coroutineScope2 = new CloseableScope(mainDispatcher);
            while (true) {
                if (!scopeRef.compareAndSet(null, coroutineScope2)) {
                    // A failed set while the slot reads null means it was cleared in between, so
                    // the set is retried.
                    if (scopeRef.get() == null)
                        continue;
                    break;
                } else {
                    return coroutineScope2;
                }
            }
        }
    }
}
