package app.storage;

import cache2.CacheStore;

/**
 * The UBT tracker's in-memory cache, made when TrackerCenter first loads.
 */
public final class TrackerStorage {

    public static final CacheStore store = new CacheStore();

}
