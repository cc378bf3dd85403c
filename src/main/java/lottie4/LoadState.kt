package lottie4

/**
 * How one Lottie view loads its animation: the resource it names, whether the memory, preload and
 * disk caches may serve it, and whether its images come from the cache only (LottieBitmapFetcher,
 * AnimationBeginEvent). Unset switches stay null.
 */
class LoadState(
    var resourceName: String? = null,
    var cacheEnabled: Boolean? = null,
    var preloadEnabled: Boolean? = null,
    var diskCacheEnabled: Boolean? = null,
    var cacheOnly: Boolean = false
)
