package app.cache;

public final class LruCache2<K, V> {
    /**
     * Entries live in an LruMap holding at most 32.
     */
    public final LruMap map = new LruMap(this);
}
