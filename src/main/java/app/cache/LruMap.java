/*
 * Access-ordered map that evicts its least recently used entry whenever a put leaves it above 32
 * entries, whatever the owner's maxSize is.
 */
package app.cache;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruMap extends LinkedHashMap<Object, Object> {
    public final LruCache2<Object, Object> owner;

    public LruMap(LruCache2 lruCache2) {
        super(32, 0.75f, true);
        this.owner = lruCache2;
    }

    @Override
    public final boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
        int size = super.size();
        this.owner.getClass();
        return size > 32;
    }
}
