/*
 * Keeps process-wide LruCache2 maps: an entry map, a key-to-alias pair with its reverse index, and
 * an alias-to-value pair. Three of them are wrapped in Collections.synchronizedMap. evict clears
 * one key from every map, so the related mappings are dropped together.
 */
package app.store;

import java.util.Collections;
import java.util.Map;

import app.cache.LruCache2;

/**
 * Shared caches and their eviction.
 */
public final class CacheRegistry {
    public static final Map<String, Object> entries =
            Collections.synchronizedMap(new LruCache2(100, 0));
    public static final LruCache2<String, String> reverseKeys = new LruCache2<>(100, 0);
    public static final LruCache2<String, String> keyAliases = new LruCache2<>(100, 0);

    public static final Map<String, String> valueByAlias =
            Collections.synchronizedMap(new LruCache2(100, 0));
    public static final Map<String, String> aliasByKey =
            Collections.synchronizedMap(new LruCache2(100, 0));

    /**
     * Removes cache entries associated with the supplied key.
     */
    public static void evict(String key) {
        // The alias is read before anything is removed, because removing the aliasByKey entry
        // first would lose the link to the value.
        String alias = aliasByKey.get(key);
        if (alias != null) {
            valueByAlias.remove(alias);
            aliasByKey.remove(key);
        }

        // keyAliases maps a key to its canonical key, and reverseKeys is indexed by that canonical
        // key, so both directions are removed here.
        String canonicalKey = keyAliases.get(key);
        if (canonicalKey != null) {
            keyAliases.remove(key);
            reverseKeys.remove(canonicalKey);
        }

        // Removed unconditionally, and a key that no map knows leaves all of them unchanged.
        entries.remove(key);
    }
}
