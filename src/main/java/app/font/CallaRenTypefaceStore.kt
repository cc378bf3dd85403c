package app.font

import android.graphics.Typeface
import app.download3.DownloadTaskPriority
import app.horizon.system.FontCache
import com.lorvodex.utils.XYUtilsCenter
import app.download3.TimeoutOption
import app.download8.DownloadManagerProxy
import app.log.AppLog
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex

internal object CallaRenTypefaceStore {
    // One mutex per path: prepareTypeface may download, restoreCachedForSession only reads.
    internal val prepareMutex = Mutex()
    internal val restoreMutex = Mutex()
    /**
     * Lazy, so the font directory is looked up on first use, and one store, with one mutex, serves
     * every caller.
     */
    @JvmField internal val fontFileStore: Lazy<CallaRenFontFileStore> = lazy {
        CallaRenFontFileStore(
            dir = XYUtilsCenter.getApplication().let { app ->
                FontCache.getFontDirectory(app)?.let { File(it) } ?: File(app.cacheDir, "fontDev")
            },
            spec = CallaRenFontSpec(),
            downloader = DownloadReference(),
        )
    }

    @Volatile
    internal var cachedTypeface: Typeface? = null

    // The predicate handed to the loader creates the typeface and keeps it by file name.
    suspend fun loadTypeface(loader: suspend (predicate: (File) -> Boolean) -> File?): Typeface? {
        // The predicate may run on several candidates, including fallbacks. A typeface made from
        // "<hash>.part" is stored under "<hash>", the same key as the renamed "<hash>.otf".
        val typefaces = LinkedHashMap<String, Typeface>()
        val file = loader { candidate ->
            typefaces[candidate.nameWithoutExtension] = Typeface.createFromFile(candidate)
            true
        } ?: return null
        return typefaces[file.nameWithoutExtension]
    }

    /** Loads the verified font, downloading it when it is missing. */
    suspend fun loadTypeface(): Typeface? = loadTypeface { predicate -> loadVerifiedTypeface(predicate) }

    /** Loads the font already on disk; nothing is downloaded. */
    suspend fun loadCachedTypeface(): Typeface? =
        loadTypeface { predicate -> fontFileStore.value.cached(predicate) }

    /** Runs block, logging a failure and giving null instead; cancellation still propagates. */
    suspend fun <T> loadSafely(block: suspend () -> T?): T? {
        return try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLog.logError("CallaRenTypefaceStore", "font load failed: ${e.message}")
            null
        }
    }

    internal class DownloadReference : suspend (String, String, File) -> Boolean {
        override suspend fun invoke(url: String, md5: String, targetFile: File): Boolean {
            return suspendCancellableCoroutine { continuation ->
                // Positional, in the order uri, verifyHash, targetFilePath, listener, fileName,
                // priority, isMd5CaseSensitive, taskTag, timeoutOption, splitCount, hasProgress,
                // headers.
                val enqueued = DownloadManagerProxy.INSTANCE.enqueueWithParams(
                    url,
                    md5,
                    targetFile.parent.orEmpty(),
                    FontDownloadCallback(continuation, targetFile),
                    targetFile.absolutePath,
                    DownloadTaskPriority.DOWNLOAD_BACKGROUND,
                    false,
                    "map_diary_font",
                    TimeoutOption.TIMEOUT_60,
                    2,
                    true,
                    null,
                )
                // The isActive guard keeps this from resuming a continuation that has already been
                // resumed, which would throw.
                if (!enqueued && continuation.isActive) {
                    continuation.resume(false)
                }
                // Cancelling the coroutine also cancels the queued download for this url.
                continuation.invokeOnCancellation {
                    DownloadManagerProxy.INSTANCE.cancel(url)
                }
            }
        }
    }
}
