/*
 * Maps a URL to a fixed cache file under the app's files directory and makes sure that file holds
 * an image the platform decoder can read. ensureAsset reuses a readable cached file. Otherwise it
 * downloads to that same path, suspends until the download callback resumes it, and checks the
 * file again. A failed or unreadable download is deleted and reported as null.
 */
package app.asset

import android.graphics.BitmapFactory
import app.download3.DownloadTaskPriority
import app.download3.TimeoutOption
import app.download8.DownloadManagerProxy
import app.log.AppLog
import com.lorvodex.utils.XYUtilsCenter
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.suspendCancellableCoroutine

object SplashAssetStore {

    /** 根据 URL 计算资源文件，保留 `?` 前的扩展名。 */
    fun assetFile(url: String): File {
        val base = url.substringBefore("?")
        // With no dot, the whole part before ? becomes the candidate. For example, a path ending
        // splash.webp?v=2 gives webp, while one ending .jpeg2000, or with a dot only in the host,
        // gives img.
        val extension = base.substringAfterLast(".", base)
            .takeIf { it.isNotEmpty() && it.length <= 5 }
            ?: "img"

        val directory = File(
            XYUtilsCenter.getApplication().filesDir,
            "splash_runtime/assets",
        ).also { if (!it.exists()) it.mkdirs() }

        // The hash covers the full URL, query included, so URLs that differ only in the query get
        // different files.
        val digest = MessageDigest.getInstance("MD5")
            .digest(url.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
        return File(directory, "$digest.$extension")
    }

    fun isDecodable(file: File): Boolean {
        if (!file.exists() || file.length() <= 0L) return false
        return try {
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(file.absolutePath, options)
            // A bounds-only decode reads just the header; a file the decoder can't read leaves
            // width or height non-positive.
            options.outWidth > 0 && options.outHeight > 0
        } catch (error: Exception) {
            AppLog.logError("SplashAssetStore", "decode check failed: ${file.absolutePath}", error)
            false
        }
    }

    /** 确保资源已缓存且可解码，失败时清理临时文件。 */
    suspend fun ensureAsset(url: String): File? {
        val file = assetFile(url)
        if (isDecodable(file)) return file

        val downloaded = suspendCancellableCoroutine<Boolean> { continuation ->
            // Positional (a Java method): url, id, directory, callback, file path, priority,
            // queue mode, namespace, timeout, max retry, no-cache, extras.
            DownloadManagerProxy.INSTANCE.enqueueWithParams(
                url,
                null,
                file.parent,
                AssetDownloadCallback(file, url, continuation),
                file.absolutePath,
                DownloadTaskPriority.DOWNLOAD_NORMAL,
                false,
                "splash_runtime",
                TimeoutOption.DEFAULT_10,
                1,
                false,
                null,
            )
            continuation.invokeOnCancellation(AssetDownloadCancel(url))
        }

        // The file is checked again even after a reported success, since a finished download may
        // still not be an image.
        if (downloaded && isDecodable(file)) return file
        if (file.exists()) file.delete()
        AppLog.logWarn("SplashAssetStore", "asset download/decode failed, drop: $url")
        return null
    }
}
