package bitmap.loader

internal object CacheDirProvider : () -> String {
    /**
     * Yields the path <base>/bitmap_utils/local_image_cache under baseCacheDir.
     */
    override fun invoke() = "$baseCacheDir/bitmap_utils/$cacheDirName"
}
