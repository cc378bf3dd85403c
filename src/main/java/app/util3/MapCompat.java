/*
 * Combines a copying HashMap subclass with factories that return read-only maps of one or two
 * entries.
 */
package app.util3;

/**
 * HashMap subclass with static factories for unmodifiable maps.
 */
public final class MapCompat<K, V> extends java.util.HashMap<K, V> {
    public static <K, V> java.util.Map<K, V> of(K key, V value) {
        java.util.HashMap<K, V> map = new java.util.HashMap<>(1);
        map.put(key, value);
        // Mutators on the returned map throw UnsupportedOperationException.
        return java.util.Collections.unmodifiableMap(map);
    }

    /**
     * If k1 equals k2, v2 replaces v1 and the map holds a single entry.
     */
    public static <K, V> java.util.Map<K, V> of(K k1, V v1, K k2, V v2) {
        java.util.HashMap<K, V> map = new java.util.HashMap<>(2);
        map.put(k1, v1);
        map.put(k2, v2);
        return java.util.Collections.unmodifiableMap(map);
    }

    public MapCompat(java.util.Map<? extends K, ? extends V> source) {
        super(source);
    }
}
