/*
 * Keeps entries in an EvictingLruCache built with 30, whose removal hook copies removed entries
 * into a WeakHashMap, and putEntry keys each new entry with a running counter.
 */
package app.cache4

import cache2.EvictingLruCache
import java.util.WeakHashMap

object ResultCache {

    @Suppress("kotlin:S2696")
    @JvmField
    val lruCache: EvictingLruCache<String, CacheEntry> =
        EvictingLruCache<String, CacheEntry>(30).apply {
            onEntryRemoved = EvictionListener
        }

    @JvmField
    val weakCache = WeakHashMap<String, CacheEntry>()

    @JvmField
    var key: Long = 0L

    @JvmStatic
    @Synchronized
    fun putEntry(entry: CacheEntry) {
        // The post-increment uses the current counter and then raises it, so keys run "0", "1",
        // "2" and so on, and @Synchronized stops two callers from taking the same key.
        lruCache.put(key++.toString(), entry)
    }

}
