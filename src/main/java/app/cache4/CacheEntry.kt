package app.cache4

/**
 * One value ResultCache keeps under its counter key, in the LRU and after eviction in weakCache.
 * No caller reads a member of it.
 */
class CacheEntry
