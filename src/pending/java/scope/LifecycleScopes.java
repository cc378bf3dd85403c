package scope;

import androidx.camera.core.impl.m;

import evvinia.d0;
import evvinia.f0;
import evvinia.t;

import com.uber.autodispose.OutsideScopeException;
import com.uber.autodispose.lifecycle.LifecycleEndedException;
import com.uber.autodispose.lifecycle.LifecycleNotStartedException;

import o70.h_2;

public final class LifecycleScopes {
    public static final m COMPARATOR = new m(3);

    public static o70.b_2 scopeFor(LifecycleScopeProvider scopeProvider) throws OutsideScopeException {
        Object lastEvent = scopeProvider.peekLifecycle();
        CorrespondingEvents correspondingEvents = scopeProvider.correspondingEvents();
        // With no event seen yet, there is no end event to wait for.
        if (lastEvent == null) {
            throw new LifecycleNotStartedException();
        }
        Object endEvent;
        try {
            endEvent = correspondingEvents.apply(lastEvent);
        } catch (Exception e) {
            // An ended lifecycle is thrown to the caller. Any other mapping failure is returned
            // inside the result instead of being thrown.
            if (e instanceof LifecycleEndedException) {
                throw (LifecycleEndedException) e;
            }
            return new y70.b_2(e);
        }
        // The lifecycle is requested only after the end event is known, so a failed mapping never
        // reads it.
        h_2 lifecycle = scopeProvider.lifecycle();
        // Comparable events are matched by order, all others by equality
        m comparator = endEvent instanceof Comparable ? COMPARATOR : null;
        t70.e predicate = comparator != null ? new ComparablePredicate(comparator, endEvent) : new EqualsPredicate(endEvent);
        d0 observable = new d0<>(lifecycle);
        f0 filtered = new f0<>(observable, predicate);
        return new t<>(filtered);
    }
}
