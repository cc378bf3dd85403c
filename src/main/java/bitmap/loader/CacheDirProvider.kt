/*
 * Builds the local image cache directory path from the shared cache settings.
 */
package bitmap.loader

/**
 * The path has the form base directory, then "bitmap_utils", then the cache folder name.
 */
internal object CacheDirProvider : () -> String {
    override fun invoke() = "${LocalImageCache.baseCacheDir}/bitmap_utils/${LocalImageCache.cacheDirName}"
}
