/*
 * Scope provider that exposes the latest lifecycle event, the stream of events, and the mapping
 * from each event to the one that ends its scope.
 */
package scope;

import io.reactivex.Observable;

public interface LifecycleScopeProvider<E> extends com.uber.autodispose.ScopeProvider {
    E peekLifecycle();

    Observable<E> lifecycle();

    CorrespondingEvents<E> correspondingEvents();
}
