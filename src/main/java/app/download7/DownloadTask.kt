package app.download7

import android.webkit.MimeTypeMap
import app.discover.AppContainer
import app.horizon.system.AlbumSaver
import app.log.AppLog
import app.task.ThreadNamingRunnable
import audio.StoragePaths
import com.lorvodex.download.download.FileType
import com.lorvodex.rn.bridge.business.HybridEventData
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.utils.core.FileUtils
import download2.DownloadListener
import app.download3.DownloadTaskPriority
import web.fetch.BackgroundFetchFileProgressEvent
import web.fetch.XhsWebViewFetchFileEntity
import java.io.File
import java.io.FileInputStream
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

/**
 * A [ThreadNamingRunnable] named `"DownBri"` that enqueues a background file
 * download through [DownloadBridge.downloadController].
 *
 *  - uses the external XHS directory, or the first `feResources/<usagePath>`
 *    directory when a `usagePathList` is given
 *  - enqueues with a [DownloadCallback]
 *  - branches on the enqueue result to emit the web inprogress /
 *    finished / failed callback
 *
 * [callbackRef] is a [WeakReference]; the enqueue result branches read it
 * only after `enqueue()` returns.
 */
internal class DownloadTask(
    val request: XhsWebViewFetchFileEntity,
    /**
     * Flag stored in [DownloadBridge.inProgressFlags] for this url and
     * sent along with the download events.
     */
    val resumeAllowed: Boolean,
    /**
     * The web callback, held weakly.
     * The enqueue-result branches call `callbackRef.get()?.invoke(status)`.
     */
    val callbackRef: WeakReference<((String) -> Unit)?>,
) : ThreadNamingRunnable("DownBri") {

    /** Runs the enqueue step and branches on the result to invoke the callback. */
    override fun execute() {
        val fileDir = StoragePaths.getPath(
            XYUtilsCenter.getApplication(),
            FileType.EXTERNAL_XHS_DIR,
        )
        val downloadUrl = request.downloadUrl
        // Build the feResources directory for the optional usage paths.
        val usagePaths = request.usagePathList
        // Stays null when usagePathList is null. Each entry resolves to
        // EXTERNAL_FILE_PRIVATE/feResources/<usagePath>.
        val pathList = usagePaths?.map { usagePath ->
            java.io.File(
                StoragePaths.getPath(
                    XYUtilsCenter.getApplication(),
                    FileType.EXTERNAL_FILE_PRIVATE,
                ),
                "feResources/$usagePath",
            ).absolutePath
        }
        val resourceBase = java.io.File(
            StoragePaths.getPath(
                XYUtilsCenter.getApplication(),
                FileType.EXTERNAL_FILE_PRIVATE,
            ),
            "feResources",
        )
        // Any one usage path that resolves outside feResources rejects the whole request before
        // anything is enqueued. canonicalFile resolves ".." and symlinks, so "a/../../x" counts as
        // outside.
        if (pathList != null && pathList.any { !isWithin(resourceBase, java.io.File(it)) }) {
            rejectRequest(downloadUrl)
            return
        }
        // Use the first usage directory and fall back to fileDir when the
        // list is missing or empty.
        val downloadDir = pathList?.takeIf { it.isNotEmpty() }?.get(0) ?: fileDir
        // When fileName is null, fallback = null.
        val fallback = request.fileName?.let { name ->
            java.io.File(downloadDir, name).absolutePath
        }
        // Checks that fileName stays inside downloadDir. For example, "../x" resolves to
        // downloadDir's parent and is rejected. Comparing against "downloadDir/." canonicalizes
        // both sides the same way.
        if (fallback != null && !isWithin(java.io.File(downloadDir, "."), java.io.File(fallback))) {
            rejectRequest(downloadUrl)
            return
        }

        // onFinish sets this. If it ran before enqueue returned a non-true result, the web side is
        // told "finished" instead of "failed".
        val finished = Ref.BooleanRef()
        // A null downloadController makes enqueueResult null. That takes the else branch and
        // reports "failed", because no callback ran.
        val enqueueResult = DownloadBridge.downloadController?.enqueue(
            request.downloadUrl, // url
            null,
            downloadDir,         // downloadDir
            DownloadCallback(downloadUrl, request, pathList, finished, resumeAllowed), // callback
            fallback,            // target file path
            DownloadTaskPriority.DOWNLOAD_NORMAL,
            false,
        )
        AppLog.logDebug("DownloadBridge", "downloadFile download result = $enqueueResult")
        when (enqueueResult) {
            // Only an explicit true counts as enqueued. False and null both fall through to else.
            true -> {
                // Record the inProgressFlags flag only when the download was enqueued.
                DownloadBridge.inProgressFlags[downloadUrl] = resumeAllowed
                callbackRef.get()?.invoke("inprogress")
                AppLog.logDebug("DownloadBridge", "start download, status = inprogress, url = $downloadUrl")
                DownloadBridge.sendFileEvent("download", downloadUrl, resumeAllowed)
            }
            else -> {
                when {
                    finished.element -> {
                        callbackRef.get()?.invoke("finished")
                    }
                    else -> {
                        callbackRef.get()?.invoke("failed")
                        DownloadBridge.sendFileEvent("download", downloadUrl, resumeAllowed, false)
                    }
                }
            }
        }
    }

    /**
     * Path.startsWith compares whole name elements, so "feResourcesX" is not inside "feResources".
     * canonicalFile can throw IOException if a path cannot be resolved.
     */
    private fun isWithin(base: File, target: File): Boolean =
        target.canonicalFile.toPath().startsWith(base.canonicalFile.toPath())

    /**
     * Reports the rejection the same way as a failed enqueue. No inProgressFlags entry is
     * recorded.
     */
    private fun rejectRequest(downloadUrl: String) {
        callbackRef.get()?.invoke("failed")
        DownloadBridge.sendFileEvent("download", downloadUrl, resumeAllowed, false)
    }

    /**
     * Progress / completion callback plugged into the downloader: sends
     * lifecycle events to web listeners and posts download events.
     */
    class DownloadCallback(
        val downloadUrl: String,
        /** Download request; used in onFinish for `showInAlbum` decisions. */
        val request: XhsWebViewFetchFileEntity,
        /** Feature resource directories; used in onFinish to copy the file. */
        val downloadList: List<String>?,
        /** Completion flag; onFinish sets it true so enqueue path reads it after. */
        val finished: Ref.BooleanRef,
        /** Flag stored in [DownloadBridge.inProgressFlags] and sent with the events. */
        val resumeAllowed: Boolean,
    ) : DownloadListener {
        private val TAG = "DownloadBridge"

        override fun onStart() {
            DownloadBridge.inProgressFlags[downloadUrl] = resumeAllowed
            AppLog.logDebug(TAG, "downloadFile onStart")
            val event = BackgroundFetchFileProgressEvent(downloadUrl, "inprogress")
            synchronized(DownloadBridge) {
                // Listeners are iterated while holding the DownloadBridge monitor.
                DownloadBridge.downloadListeners.forEach {
                    it.onEvent(DownloadBridge.gson.toJson(HybridEventData(event)))
                }
            }
            DownloadBridge.sendFileEvent("download_start", downloadUrl, resumeAllowed)
        }

        override fun onWait() {
            AppLog.logDebug(TAG, "downloadFile onWait")
            val event = BackgroundFetchFileProgressEvent(downloadUrl, "inprogress")
            synchronized(DownloadBridge) {
                DownloadBridge.downloadListeners.forEach {
                    it.onEvent(DownloadBridge.gson.toJson(HybridEventData(event)))
                }
            }
        }

        override fun onPause() {
            AppLog.logDebug(TAG, "downloadFile onPause")
            val event = BackgroundFetchFileProgressEvent(downloadUrl, "paused")
            synchronized(DownloadBridge) {
                DownloadBridge.downloadListeners.forEach {
                    it.onEvent(DownloadBridge.gson.toJson(HybridEventData(event)))
                }
            }
        }

        override fun onCancel() {
            // Cancel clears the flag, so a later onFinish for this url will not open the file.
            DownloadBridge.inProgressFlags.remove(downloadUrl) // success also removes it
            AppLog.logDebug(TAG, "downloadFile onCancel")
            val event = BackgroundFetchFileProgressEvent(downloadUrl, "failed")
            synchronized(DownloadBridge) {
                DownloadBridge.downloadListeners.forEach {
                    it.onEvent(DownloadBridge.gson.toJson(HybridEventData(event)))
                }
            }
            DownloadBridge.sendFileEvent("download_cancel", downloadUrl, resumeAllowed)
        }

        override fun onError(errMsg: String?) {
            AppLog.logDebug(TAG, "downloadFile onError, $errMsg")
            val event = BackgroundFetchFileProgressEvent(downloadUrl, "failed")
            synchronized(DownloadBridge) {
                DownloadBridge.downloadListeners.forEach {
                    it.onEvent(DownloadBridge.gson.toJson(HybridEventData(event)))
                }
            }
            // Unlike onCancel, this leaves the inProgressFlags entry for this url in place.
            DownloadBridge.sendFileEvent("download_error", downloadUrl, resumeAllowed, readableErrorMsg = errMsg)
        }

        override fun onFinish(filePath: String?) {
            // If the flag recorded for this url is set, open the downloaded file.
            val needAction = DownloadBridge.inProgressFlags[downloadUrl] == true
            if (needAction && filePath != null) {
                DownloadBridge.openFile(File(filePath), downloadUrl)
            }
            // copy to album
            if (request.showInAlbum == true && filePath != null) {
                // Copy the downloaded file into the album.
                val file = File(filePath)
                val application = AppContainer.getInstance().application
                val name = file.name
                // Unreadable or missing files are only logged, and the album copy is skipped.
                if (file.canRead() && file.exists()) {
                    FileInputStream(file).use { stream ->
                        val context = XYUtilsCenter.getApplication()
                        val extension = MimeTypeMap.getFileExtensionFromUrl(file.absolutePath)
                        // An unknown extension yields "" rather than null.
                        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: ""
                        val albumContext = XYUtilsCenter.getApplication()
                        val albumExtension = MimeTypeMap.getFileExtensionFromUrl(file.absolutePath)
                        // Computed the same way as mimeType. The album path is chosen from this
                        // value.
                        val albumMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(albumExtension) ?: ""
                        AlbumSaver.saveToAlbum(
                            stream,
                            application,
                            name,
                            mimeType,
                            AlbumSaver.resolveAlbumPath(albumMimeType),
                        )
                    }
                } else {
                    AppLog.logWarn("ImageExt", "check: read file error: $file")
                }
            }
            // Copy the finished file into list dirs that don't already contain a copy.
            if (!downloadList.isNullOrEmpty() && filePath != null) {
                val srcFile = File(filePath)
                if (srcFile.exists()) {
                    downloadList.forEach {
                        // The copy keeps the source file name, so each list dir gets
                        // <dir>/<srcFile.name>.
                        val dst = File(it, srcFile.name)
                        // An existing destination file is left untouched rather than overwritten.
                        if (!dst.exists()) {
                            FileUtils.copyFile(srcFile, dst, false)
                        }
                    }
                }
            }

            // Enqueue-result branches read finished after the call returns.
            finished.element = true
            // Removed after the album and list copies, so a copy failure that throws leaves the
            // flag in place.
            DownloadBridge.inProgressFlags.remove(downloadUrl) // success also removes it
            AppLog.logDebug(TAG, "downloadFile onFinished, $filePath")
            val event = BackgroundFetchFileProgressEvent(downloadUrl, "finished")
            synchronized(DownloadBridge) {
                DownloadBridge.downloadListeners.forEach {
                    it.onEvent(DownloadBridge.gson.toJson(HybridEventData(event)))
                }
            }
            DownloadBridge.sendFileEvent("download_finish", downloadUrl, resumeAllowed)
        }

        /**
         * Percent progress is ignored; only the byte-count overload below emits events.
         */
        override fun onProgress(progress: Int) {
            // no need
        }

        override fun onProgress(currentSize: Long, totalSize: Long) {
            // Sizes are passed through as reported by the downloader, with no check that
            // currentSize <= totalSize.
            val event = BackgroundFetchFileProgressEvent(downloadUrl, "inprogress", currentSize, totalSize)
            synchronized(DownloadBridge) {
                DownloadBridge.downloadListeners.forEach {
                    it.onEvent(DownloadBridge.gson.toJson(HybridEventData(event)))
                }
            }
        }
    }
}
