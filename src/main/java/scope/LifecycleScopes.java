package scope;

import java.util.Comparator;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.functions.Predicate;

import com.uber.autodispose.OutsideScopeException;
import com.uber.autodispose.lifecycle.LifecycleEndedException;
import com.uber.autodispose.lifecycle.LifecycleNotStartedException;

public final class LifecycleScopes {
    /** Orders comparable lifecycle events by their own compareTo. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final Comparator COMPARATOR = (a, b) -> ((Comparable) a).compareTo(b);

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static CompletableSource scopeFor(LifecycleScopeProvider scopeProvider) throws OutsideScopeException {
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
            return Completable.error(e);
        }
        // The lifecycle is requested only after the end event is known, so a failed mapping never
        // reads it.
        Observable lifecycle = scopeProvider.lifecycle();
        // Comparable events are matched by order, all others by equality
        Comparator comparator = endEvent instanceof Comparable ? COMPARATOR : null;
        Predicate predicate = comparator != null ? new ComparablePredicate(comparator, endEvent) : new EqualsPredicate(endEvent);
        // The current event is skipped; the scope completes at the first later event the
        // predicate accepts.
        return lifecycle.skip(1).takeUntil(predicate).ignoreElements();
    }
}
