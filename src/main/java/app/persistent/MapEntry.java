/*
 * Immutable key-value pair compared by content: two entries are equal when both keys and both
 * values are equal, with null matching only null.
 */
package app.persistent;

import java.io.Serializable;

public final class MapEntry<K, V> implements Serializable {
    public final K key;
    public final V value;

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof MapEntry)) {
            return false;
        }
        MapEntry mapEntry = (MapEntry) obj;
        K k = this.key;
        Object k2 = mapEntry.key;
        if (k == null ? k2 == null : k.equals(k2)) {
            V v = this.value;
            Object obj2 = mapEntry.value;
            if (v == null ? obj2 == null : v.equals(obj2)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        K k = this.key;
        int hashCode = k == null ? 0 : k.hashCode();
        V v = this.value;
        // XOR of the key and value hashes, each 0 for null. Equal entries hash alike, and an entry
        // whose key and value share a hash gives 0.
        return hashCode ^ (v != null ? v.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return this.key + "=" + this.value;
    }

    public MapEntry(K k, V v) {
        this.key = k;
        this.value = v;
    }
}
