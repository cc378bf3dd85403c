/*
 * Downloads a URL to a local file named after the URL's MD5 hash, and returns an existing
 * non-empty file straight away. Concurrent calls for the same URL share one CompletableDeferred,
 * kept in a map keyed by URL. The first caller enqueues the download on DownloadManagerProxy and
 * suspends on a cancellable continuation handed to the download callback. It then passes its
 * result to any waiting callers and removes its map entry.
 */
package app.download9

import app.download8.DownloadManagerProxy
import app.download3.DownloadTaskPriority
import app.download3.TimeoutOption
import app.log.AppLog
import com.lorvodex.utils.XYUtilsCenter
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

/**
 * 资源下载器：基于 [DownloadManagerProxy] 的通用文件下载
 */
object ResourceDownloader {

    /** 正在进行的下载请求，key = url */
    private val inFlightDownloads = ConcurrentHashMap<String, CompletableDeferred<File?>>()

    /**
     * 下载资源，返回本地文件，已缓存则直接返回；同 URL 的并发请求会合并到同一次下载，下载失败返回 null
     * @param storageType 存储目录类型（PERSISTENT 用 filesDir，其余用 cacheDir）
     */
    suspend fun download(url: String, storageType: StorageType): File? {
            // The extension is the text after the last dot, taken before any query string, and is
            // kept only if it has 1 to 5 characters. For example, a.png?x=1 gives png, while
            // file.gzipped (7 characters) falls back to bin.
            val ext = url.substringBefore("?").substringAfterLast(".").takeIf { it.length in 1..5 } ?: "bin"
            val context = XYUtilsCenter.getApplication()
            val dir = File(
                if (storageType == StorageType.PERSISTENT) context.filesDir else context.cacheDir,
                "res_cache"
            ).also { if (!it.exists()) it.mkdirs() }
            // The name is the lowercase hex MD5 of the URL's bytes plus the extension, so the same
            // URL always maps to the same file.
            val targetFile = File(
                dir,
                MessageDigest.getInstance("MD5").digest(url.toByteArray()).joinToString("") { "%02x".format(it) } + ".$ext"
            )

            if (targetFile.exists() && targetFile.isFile && targetFile.length() > 0) {
                AppLog.logDebug("ResourceDownloader", "cache hit: ${targetFile.name}")
                return targetFile
            }
            // An empty file left there would count as finished in the download manager (no md5 given).
            if (targetFile.isFile && targetFile.length() == 0L) targetFile.delete()

            // 检查是否已有相同 URL 的下载在进行，有则复用结果
            val newDeferred = CompletableDeferred<File?>()
            // putIfAbsent is atomic, so only one caller per URL registers its deferred; every
            // other caller gets that one back and awaits it.
            val existing = inFlightDownloads.putIfAbsent(url, newDeferred)
            if (existing != null) {
                AppLog.logDebug("ResourceDownloader", "coalescing download: ${targetFile.name}")
                return existing.await()
            }

            return try {
                val suspendingCallback = suspendCancellableCoroutine<File?> { cont ->
                    DownloadManagerProxy.INSTANCE.enqueueWithParams(
                        url, null, targetFile.parent,
                        ResourceDownloadCallback(targetFile, url, cont),
                        targetFile.absolutePath,
                        DownloadTaskPriority.DOWNLOAD_NORMAL, false,
                        "resource_cache", TimeoutOption.DEFAULT_10,
                        1, false, null
                    )
                    // If the suspended coroutine is cancelled, DownloadCancelHandler runs for this
                    // URL.
                    cont.invokeOnCancellation(DownloadCancelHandler(url))
                }
                newDeferred.complete(suspendingCallback)
                suspendingCallback
            } catch (e: CancellationException) {
                // Cancelling the shared deferred makes await throw in the waiting callers as well,
                // so they do not hang.
                newDeferred.cancel(null)
                throw e
            } catch (e: Throwable) {
                AppLog.logError("ResourceDownloader", "download error: ${e.message}, url=$url")
                // Completing with null gives waiting callers a null result instead of an
                // exception.
                newDeferred.complete(null)
                null
            } finally {
                // The two-argument remove deletes the entry only while it still holds this call's
                // deferred, so a newer download registered for the same URL is kept.
                inFlightDownloads.remove(url, newDeferred)
            }
    }
}
