/*
 * Lazily creates and hands out one shared CoroutineScope, a CloseableScope on the immediate main
 * dispatcher, held in an AtomicReference.
 */
package app.signing;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

import java.util.concurrent.atomic.AtomicReference;

public final class ScopeHolder {

    public static final AtomicReference<Object> scopeRef = new AtomicReference<>();

    /**
     * Works without locks. If two threads both see null and build scopes, only the compareAndSet
     * winner returns its own; the loser finds the reference set, breaks to the outer loop and
     * returns the winner's scope, discarding the one it built. The inner loop retries only when
     * the set failed but the reference reads null again.
     */
    public static final CoroutineScope getScope() {
        while (true) {
            CoroutineScope coroutineScope = (CoroutineScope) scopeRef.get();
            if (coroutineScope != null)
                return coroutineScope;
            CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
            MainCoroutineDispatcher mainDispatcher = Dispatchers.getMain().getImmediate();
            CoroutineScope coroutineScope2 = new CloseableScope(mainDispatcher);
            while (true) {
                if (!scopeRef.compareAndSet(null, coroutineScope2)) {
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
