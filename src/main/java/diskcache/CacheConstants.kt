package diskcache

/** Limits shared by the disk cache cleaners. */
object CacheConstants {
    /** Share of the size limit a size clean frees: cleaning stops once the cache is below (1 - targetRatio) of it. */
    const val targetRatio = 0.2

    /** Least time between two cleans of one cache directory (one day). */
    const val minCleanInterval = 86400000L
}
