package lottie4

/**
 * One animation load: whether it loaded, the resource's name, the error code (0 when none), which
 * caches were allowed (memory, preload, disk) and the load time in ms (-1 when unknown).
 */
data class LoadMetric(
    val success: Boolean,
    val name: String,
    val errorCode: Int,
    val cacheEnabled: Boolean,
    val loadTimeMs: Long,
    val preloadEnabled: Boolean,
    val diskCacheEnabled: Boolean
)
