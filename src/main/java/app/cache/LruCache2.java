package app.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A least-recently-used map: a get or put moves the entry to the tail, and a put beyond maxSize
 * evicts the eldest. The no-argument form keeps the older shape, with its entries in {@link #map}
 * (at most 32).
 */
public final class LruCache2<K, V> extends LinkedHashMap<K, V> {
    public final int maxSize;
    public final LruMap map = new LruMap(this);

    public LruCache2() {
        this(32, 0);
    }

    /** The second argument names the variant the callers built; every variant evicts the same way. */
    public LruCache2(int maxSize, int variant) {
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}
