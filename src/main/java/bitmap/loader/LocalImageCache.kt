/*
 * Keeps the shared state for caching scaled local images: the format sets, the cache directory
 * paths and a queue of pending cache requests. resolveUri points a request at an existing cached
 * file when one exists. cacheBitmapIfNeeded queues the parameters of local images that were
 * decoded at reduced size.
 */
package bitmap.loader

import android.graphics.Bitmap
import android.net.Uri
import com.lorvodex.utils.XYUtilsCenter
import image.DecodeOptions
import image.RequiredParams
import java.io.File
import java.util.concurrent.ConcurrentLinkedDeque

/** The local-image cache: scaled local pictures are queued here and saved under bitmapCacheDir. */
internal object LocalImageCache {
    @JvmField
    val supportedFormats: Lazy<Set<String>> = lazy(ImageFormats)
    @JvmField
    val videoFormats: Lazy<Set<String>> = lazy(VideoFormats)

    @JvmField
    val cacheDirName = "local_image_cache"
    @JvmField
    val pendingCacheQueue = ConcurrentLinkedDeque<RequiredParams>()
    /**
     * Uses the external files directory and falls back to internal filesDir when that is null. The
     * value is read when the object is first initialised, so the application must already be
     * available.
     */
    @JvmField
    val baseCacheDir: String = XYUtilsCenter.getApplication().getExternalFilesDir(null)?.absolutePath
        ?: XYUtilsCenter.getApplication().filesDir.absolutePath

    @JvmField
    val bitmapCacheDir: Lazy<String> = lazy(CacheDirProvider)

    /**
     * Returns true when the directory already exists or mkdirs succeeds. An empty path or any
     * exception gives false.
     */
    fun ensureCacheDir(): Boolean {
        val path = bitmapCacheDir.value
        if (path.isEmpty()) return false
        return try {
            File(path).let { if (it.exists()) true else it.mkdirs() }
        } catch (e: Exception) { false }
    }

    fun resolveUri(params: RequiredParams): Uri {
        val extra = params.extraInfo
        if (extra != null && !extra.isDefault()) return params.uri
        if (!params.isLocalFile()) return params.uri
        if (params.isCached()) {
            val cacheKey = params.cacheKey
            params.uri = Uri.parse("file://$cacheKey")
            return params.uri
        }
        return params.uri
    }

    fun cacheBitmapIfNeeded(params: RequiredParams, decodeOptions: DecodeOptions?, bitmap: Bitmap?) {
        if (bitmap == null || baseCacheDir == null) return
        if (!ensureCacheDir()) return
        val isLocal = params.isLocalFile()
        val isCached = params.isCached()
        // Null decode options count as scaled. Otherwise the image counts as scaled when it was
        // subsampled (for example inSampleSize 2), scaled up, or decoded from a region.
        val isScaled = decodeOptions == null || (decodeOptions.inSampleSize > 1
                || decodeOptions.scaleFactor > 1f
                || decodeOptions.decodeRegion != null)
        if (isLocal && isScaled && !isCached) {
            // New entries are added only while the queue holds at most 200, so it never grows
            // beyond 201.
            if (pendingCacheQueue.size > 200) return
            pendingCacheQueue.add(params)
        }
    }
}
