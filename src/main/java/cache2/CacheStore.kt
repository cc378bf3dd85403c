/*
 * Three-tier cache: a strong map, a ten-entry LRU, and a weak map that receives each value the LRU
 * removes.
 */
package cache2

import java.util.WeakHashMap

class CacheStore {

    val strongCache = HashMap<CacheKey<*>, Any>()

    val lruCache = EvictingLruCache<CacheKey<*>, Any>(10).apply {
        onEntryRemoved = { key, old, _ ->
            weakCache[key] = old
        }
    }

    val weakCache = WeakHashMap<CacheKey<*>, Any>()
}
