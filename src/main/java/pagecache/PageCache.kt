package pagecache

/**
 * A capacity the album picker fixes as it is created (30, then 50); nothing else is held.
 */
class PageCache(@JvmField val capacity: Int)
