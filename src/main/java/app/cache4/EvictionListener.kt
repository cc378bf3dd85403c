/*
 * Copies every entry removed from the LRU cache into ResultCache's weak map under the same key.
 */
package app.cache4

object EvictionListener : (String, CacheEntry, CacheEntry?) -> Unit {

    override fun invoke(key: String, oldValue: CacheEntry, newValue: CacheEntry?) {
        ResultCache.weakCache[key] = oldValue
    }

}
