/*
 * Tracks, by reference identity, which objects this owner has registered through the shared
 * RefCountedGate, and releases all of them on close. tryAdd and close are synchronized, and once
 * closed no new key can be added.
 */
package app.elmetra;

import java.util.IdentityHashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class GuardedIdentitySet<T> implements AutoCloseable {
    public final Function2<T, Boolean, Unit> onAdded;
    public final Function0<List<T>> source;
    public final Function1<T, Boolean> predicate;
    public boolean closed;
    public final IdentityHashMap<T, Unit> seen = new IdentityHashMap();

    public GuardedIdentitySet(Function0<? extends List<? extends T>> source, Function1<? super T, Boolean> predicate, Function2<? super T, ? super Boolean, Unit> onAdded) {
        this.source = (Function0<List<T>>) (Function0) source;
        this.predicate = (Function1) predicate;
        this.onAdded = (Function2) onAdded;
    }

    public synchronized boolean tryAdd(T key) {
        if (this.closed) return false;
        // A key already held returns true without a second acquire, so each key is released only
        // once in close.
        if (this.seen.containsKey(key)) return true;

        // The gate decides using the predicate and onAdded callbacks. A refused key is not
        // recorded and may be tried again later.
        if (!RefCountedGate.INSTANCE.acquire(key, this.predicate, this.onAdded)) return false;
        this.seen.put(key, Unit.INSTANCE);
        return true;
    }

    @Override
    public synchronized void close() {
        if (this.closed) return;
        this.closed = true;
        Iterable<T> keys = this.seen.keySet();
        RefCountedGate gate = RefCountedGate.INSTANCE;
        for (T key : keys) {
            gate.release(key);
        }

        this.seen.clear();
    }
}
