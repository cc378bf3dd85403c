/*
 * LruCache that forwards every entryRemoved call (eviction, remove() or replacement by put()) to a
 * swappable onEntryRemoved callback.
 */
package cache2

import android.util.LruCache

class EvictingLruCache<K, V>(maxSize: Int) : LruCache<K, V>(maxSize) {
    var onEntryRemoved: (K, V, V?) -> Unit = NoOpEvictionListener

    override fun entryRemoved(evicted: Boolean, key: K, oldValue: V, newValue: V?) {
        super.entryRemoved(evicted, key, oldValue, newValue)
        onEntryRemoved(key, oldValue, newValue)
    }
}
