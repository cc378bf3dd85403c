/*
 * Holds one of two shapes, chosen by kind: kind 1 pairs a read-write lock with an LruCache2, and
 * kind 0 keeps a Gson instance and a type list. The untyped fields are cast back according to
 * kind, so any reader must check kind first. Only kind 1 has its own toString.
 */
package data.holder;

import app.cache.LruCache2;

import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import kotlin.collections.CollectionsKt;

public final class LockedHolder {

    public final int kind;
    public final Object primary;
    public final Object readLock;
    public final Object secondary;
    public final Object store;

    public LockedHolder(int maxSize) {
        this.kind = 1;
        // primary holds the lock itself; readLock and secondary hold its read and write halves.
        this.primary = new ReentrantReadWriteLock();
        this.readLock = ((ReentrantReadWriteLock) this.primary).readLock();
        this.secondary = ((ReentrantReadWriteLock) this.primary).writeLock();
        this.store = new LruCache2(maxSize, 1);
    }

    // Constructor 2 (Gson-based)
    public LockedHolder(Gson gson, List types) {
        // In this shape primary is the Gson and secondary is the type list; readLock and store
        // stay null.
        this.kind = 0;
        this.primary = gson;
        this.readLock = null;
        this.secondary = types;
        this.store = null;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 1: {  // LockedHolder(int maxSize)
                Lock lock = (ReentrantReadWriteLock.ReadLock) this.readLock;
                lock.lock();
                try {
                    LruCache2 cache = (LruCache2) this.store;
                    // Values are joined under the read lock as {a, b, c}; a limit of -1 means no
                    // truncation.
                    return CollectionsKt.joinToString((Iterable) cache.values(), ", ", "{", "}", -1, "...", null);
                } finally {
                    lock.unlock();
                }
            }
            default:
                return super.toString();
        }
    }
}
