/*
 * An LRU cache of up to 500 entries, under Glide's default size of one per item, that hands each
 * evicted key back to PoolKey.POOL for obtain to reuse.
 */
package app.image.loader;

import java.util.Queue;

import com.bumptech.glide.util.LruCache;

public final class KeyRecycler extends LruCache {

    public KeyRecycler() {
        super(500L);
    }

    @Override
    public final void onItemEvicted(Object key, Object value) {
        // Every key stored here must be a PoolKey, or eviction fails this cast.
        KeyPool.PoolKey poolKey = (KeyPool.PoolKey) key;
        Queue<KeyPool.PoolKey<?>> pool = KeyPool.PoolKey.POOL;
        // 将 key 放回对象池以便复用
        synchronized (pool) {
            pool.offer(poolKey);
        }
    }
}
