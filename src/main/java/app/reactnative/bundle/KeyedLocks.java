/*
 * Runs a block of code under a read lock, a write lock or a plain monitor chosen by a string key.
 * Locks and monitors are created lazily and kept in static maps for the life of the process, so
 * all callers that use the same key share one object. A feature toggle decides whether any locking
 * happens at all. The outermost call on a thread reads the toggle once and stores the answer in a
 * ThreadLocal, so nested calls on that thread follow the same decision even if the toggle changes
 * meanwhile. The stored value is cleared when that outermost call returns.
 */
package app.reactnative.bundle;

import app.feature.FeatureToggle;
import java.util.concurrent.ConcurrentHashMap;
import kotlin.jvm.functions.Function0;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class KeyedLocks {
    /**
     * There is one ReentrantReadWriteLock per key, shared by withReadLock and withWriteLock;
     * entries are never removed.
     */
    public static final ConcurrentHashMap<String, ReentrantReadWriteLock> readWriteLocks = new ConcurrentHashMap<>();
    /**
     * Monitors live in their own map, so holding a key's monitor does not exclude threads holding
     * that key's read or write lock.
     */
    public static final ConcurrentHashMap<String, Object> monitors = new ConcurrentHashMap<>();
    // Holds the locking switch while the outermost call on this thread runs, so nested calls reuse it
    public static final ThreadLocal<Boolean> lockingEnabled = new ThreadLocal<>();

    public static <T> T withReadLock(String key, Function0<? extends T> block) {
        ReentrantReadWriteLock.ReadLock readLock;
        ThreadLocal<Boolean> threadLocal = lockingEnabled;
        Boolean cached = threadLocal.get();
        boolean enabled = cached == null ? FeatureToggle.isBundleLockEnabled() : cached.booleanValue();
        // Only the call that found no stored value owns the ThreadLocal and clears it in finally;
        // nested calls leave it alone.
        boolean outermost = cached == null;
        if (outermost) {
            threadLocal.set(Boolean.valueOf(enabled));
        }
        try {
            // With locking switched off, the block runs directly with no mutual exclusion.
            if (!enabled) {
                return block.invoke();
            }
            ConcurrentHashMap<String, ReentrantReadWriteLock> locks = readWriteLocks;
            ReentrantReadWriteLock lock = locks.get(key);
            if (lock == null) {
                ReentrantReadWriteLock created = new ReentrantReadWriteLock();
                // putIfAbsent settles a race: if two threads each create a lock for the same key,
                // both end up using whichever lock was stored first.
                ReentrantReadWriteLock existing = locks.putIfAbsent(key, created);
                lock = existing == null ? created : existing;
            }
            readLock = lock.readLock();
            // A thread can take the read lock again in a nested call. However,
            // ReentrantReadWriteLock cannot upgrade a held read lock, so calling withWriteLock for
            // the same key inside this block waits forever.
            readLock.lock();
            try {
                return block.invoke();
            } finally {
                readLock.unlock();
            }
        } finally {
            if (outermost) {
                threadLocal.remove();
            }
        }
    }

    public static <T> T withKeyMonitor(String key, Function0<? extends T> block) {
        Object monitor;
        ThreadLocal<Boolean> threadLocal = lockingEnabled;
        Boolean cached = threadLocal.get();
        boolean enabled = cached == null ? FeatureToggle.isBundleLockEnabled() : cached.booleanValue();
        boolean outermost = cached == null;
        if (outermost) {
            threadLocal.set(Boolean.valueOf(enabled));
        }
        try {
            if (!enabled) {
                return block.invoke();
            }
            ConcurrentHashMap<String, Object> keyMonitors = monitors;
            monitor = keyMonitors.get(key);
            if (monitor == null) {
                monitor = new Object();
                Object existing = keyMonitors.putIfAbsent(key, monitor);
                if (existing != null) {
                    monitor = existing;
                }
            }
            // synchronized is re-entrant, so nested withKeyMonitor calls on the same key from one
            // thread do not deadlock.
            synchronized (monitor) {
                return block.invoke();
            }
        } finally {
            if (outermost) {
                threadLocal.remove();
            }
        }
    }

    public static <T> T withWriteLock(String key, Function0<? extends T> block) {
        ReentrantReadWriteLock.WriteLock writeLock;
        ThreadLocal<Boolean> threadLocal = lockingEnabled;
        Boolean cached = threadLocal.get();
        boolean enabled = cached == null ? FeatureToggle.isBundleLockEnabled() : cached.booleanValue();
        boolean outermost = cached == null;
        if (outermost) {
            threadLocal.set(Boolean.valueOf(enabled));
        }
        try {
            if (!enabled) {
                return block.invoke();
            }
            ConcurrentHashMap<String, ReentrantReadWriteLock> locks = readWriteLocks;
            ReentrantReadWriteLock lock = locks.get(key);
            if (lock == null) {
                ReentrantReadWriteLock created = new ReentrantReadWriteLock();
                ReentrantReadWriteLock existing = locks.putIfAbsent(key, created);
                lock = existing == null ? created : existing;
            }
            writeLock = lock.writeLock();
            // This waits until no other thread holds the read or write lock for the key. A thread
            // that already holds the write lock may take it again, and may also take the read
            // lock.
            writeLock.lock();
            try {
                return block.invoke();
            } finally {
                writeLock.unlock();
            }
        } finally {
            if (outermost) {
                threadLocal.remove();
            }
        }
    }
}
