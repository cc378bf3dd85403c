package app.font

import android.graphics.Typeface
import app.download3.DownloadPriority2
import app.download3.TimeoutOption
import app.download8.DownloadManagerProxy
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex

internal object CallaRenTypefaceStore {
    private val loadMutex = Mutex()
    private val prefetchMutex = Mutex()
    /**
     * Lazy, so the font directory is looked up on first use, and one store, with one mutex, serves
     * every caller.
     */
    internal val fontFileStore: Lazy<CallaRenFontFileStore> = lazy {
        CallaRenFontFileStore(
            dir = VaultFontManager.getInstance().fontDirectory,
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

    private class DownloadReference : suspend (String, String, File) -> Boolean {
        override suspend fun invoke(url: String, md5: String, targetFile: File): Boolean {
            return suspendCancellableCoroutine { continuation ->
                val enqueued = DownloadManagerProxy.enqueueWithParams(
                    uri = url,
                    verifyHash = md5,
                    targetFilePath = targetFile.parent.orEmpty(),
                    listener = CallaRenFontDownloadListener(
                        continuation = continuation,
                        tmpFile = targetFile,
                    ),
                    fileName = targetFile.absolutePath,
                    priority = DownloadPriority2.DOWNLOAD_BACKGROUND,
                    isMd5CaseSensitive = false,
                    taskTag = "map_diary_font",
                    timeoutOption = TimeoutOption.TIMEOUT_60,
                    splitCount = 2,
                    hasProgress = true,
                    headers = null,
                )
                // The isActive guard keeps this from resuming a continuation that has already been
                // resumed, which would throw.
                if (!enqueued && continuation.isActive) {
                    continuation.resume(false)
                }
                // Cancelling the coroutine also cancels the queued download for this url.
                continuation.invokeOnCancellation {
                    DownloadManagerProxy.cancel(url)
                }
            }
        }
    }
}
