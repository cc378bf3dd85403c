package scope;

import o70.h_2;

public interface LifecycleScopeProvider<E> extends com.uber.autodispose.ScopeProvider {
    /**
     * Returns null before the lifecycle starts, and scopeFor then throws
     * LifecycleNotStartedException.
     */
    E peekLifecycle();

    h_2<E> lifecycle();

    CorrespondingEvents<E> correspondingEvents();
}
