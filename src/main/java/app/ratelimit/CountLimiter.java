/*
 * Counts recorded values per string key, with one bucket per key and a shared count of rejected
 * records. Looking up an existing key uses the shared read lock. Creating a missing bucket takes
 * the write lock and checks the map again. The key map and each bucket hold at most 256 entries,
 * and anything past either limit increments rejectCount.
 */
package app.ratelimit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class CountLimiter {
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock(false);
    public final Map<String, Bucket> buckets = new HashMap<>();
    public final AtomicInteger rejectCount = new AtomicInteger();

    /**
     * Guarded by its own monitor, because several threads holding the read lock may record into
     * the same bucket at once.
     */
    public static final class Bucket {
        public final List<Integer> hits = new ArrayList<>(1);

        public Bucket(int ruleId, int maxCount, int per, int windowCount, String key) {
        }

        // Holds at most 256 values; anything beyond is rejected.
        public final synchronized boolean tryRecord(int value) {
            boolean recorded;
            if (this.hits.size() >= 256) {
                recorded = false;
            } else {
                this.hits.add(value);
                recorded = true;
            }

            return recorded;
        }
    }

    public CountLimiter() {
        new ArrayList<>();
    }

    public final void recordUsage(int ruleId, String key, int value, int maxCount, int per, int windowCount) {
        ReentrantReadWriteLock lock = this.lock;
        Bucket existing;
        lock.readLock().lock();
        try {
            existing = this.buckets.get(key);
            // Under the read lock the map is only read, and the bucket's synchronized method
            // guards the append.
            if (existing != null && !existing.tryRecord(value)) {
                this.rejectCount.incrementAndGet();
            }
        } finally {
            lock.readLock().unlock();
        }
        if (existing != null) {
            return;
        }

        // The bucket is missing: create it under the write lock, allowing at most 256 keys.
        lock.writeLock().lock();
        try {
            // Checked again because another thread may have created the bucket between the read
            // lock being released and the write lock being taken.
            Bucket bucket = this.buckets.get(key);
            if (bucket == null) {
                // The 257th distinct key is rejected and counted, and no bucket is created for it.
                if (this.buckets.size() >= 256) {
                    this.rejectCount.incrementAndGet();
                    return;
                }
                bucket = new Bucket(ruleId, maxCount, per, windowCount, key);
                this.buckets.put(key, bucket);
            }
            if (!bucket.tryRecord(value)) {
                this.rejectCount.incrementAndGet();
            }
        } finally {
            lock.writeLock().unlock();
        }
    }
}
