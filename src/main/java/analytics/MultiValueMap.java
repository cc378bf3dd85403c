/*
 * Maps each key to a list of values over a backing map chosen by subclasses, and that map's
 * ordering decides iteration order.
 */
package analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MultiValueMap<K, V> {
    public final Map<K, List<V>> map;

    public MultiValueMap(Map<K, List<V>> map2) {
        this.map = map2;
    }

    /**
     * Drops every existing value for k, then adds v, leaving a single-value list.
     */
    public final void replace(K k, V v) {
        this.map.remove(k);
        add(k, v);
    }

    /**
     * Null keys are ignored, but null values are stored. A key's list is created on its first add.
     */
    public final void add(K k, V v) {
        if (k != null) {
            if (!this.map.containsKey(k)) {
                this.map.put(k, new ArrayList(2));
            }
            this.map.get(k).add(v);
        }
    }
}
