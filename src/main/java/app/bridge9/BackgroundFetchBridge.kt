/*
 * Exposes download features to a bridge caller: starting a background fetch of a URL, querying and
 * changing its status, and opening the finished file. The three async handlers reply through a
 * ResultListener2, while openDownloadedFile returns its NativeResult directly. Every operation
 * keys tasks by URL and works on shared state held by DownloadBridge: the download controller, the
 * inProgressFlags map, the pending file path and the listener list. A fetch runs its checks in
 * order (URL, storage permission, network, existing task) before handing off to
 * checkNetworkForDownload, and every reply carries a "status" entry.
 */
package app.bridge9

import android.app.Activity
import android.content.Intent
import com.google.gson.internal.LinkedTreeMap
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.utils.core.TaskUtils
import app.download7.DownloadBridge
import app.download7.FailedCallbackInvoker
import app.download7.FailureNotifier
import app.download7.PathCallbackBinder
import app.download7.StoragePermissionCallback
import app.download7.StoragePermissionRetry
import app.download7.UrlCallbackBinder
import app.horizon.result.BridgeBase
import app.horizon.result.NativeResult
import app.horizon.result.ResultListener2
import app.horizon.system.FileUtils
import app.log.AppLog
import app.network3.NetRecoverProviderImpl
import app.permission2.PermissionUtils
import app.storage.KeyValueStore
import app.task2.TaskRunnable
import download.core.TaskState
import java.io.File
import java.util.Collections
import java.util.HashMap
import web.fetch.DownloadListener
import web.fetch.XhsWebViewFetchFileEntity

/**
 * Bridge whose handlers read their inputs from an argument map and report a status string. Most
 * failures are answered with the status "none" or "failed".
 */
class BackgroundFetchBridge : BridgeBase() {

    /**
     * Re-registered with DownloadBridge on each status query and removed in onDestroy. While it is
     * null, nothing gets registered.
     */
    @JvmField
    var downloadListener: DownloadListener? = null

    // usage flags that are forwarded to the download when set to true
    @JvmField
    val usageKeys = arrayOf("cacheFor3DWeb", "cacheFor3DAR", "showInAlbum")

    /**
     * Keys must stay in step with getSupportedMethods and getHandlers.
     */
    override fun getAsyncHandlers(): Map<String, Function2<HashMap<String, Any>, ResultListener2, Unit>> {
        // Handlers are bound references on this instance, so each call runs against this bridge's
        // downloadListener.
        return mapOf(
            Pair(
                "backgroundFetchFile",
                ::backgroundFetchFile
            ),
            Pair(
                "queryBackgroundFetchFileStatus",
                ::queryBackgroundFetchFileStatus
            ),
            Pair(
                "updateBackgroundFetchFileStatus",
                ::updateBackgroundFetchFileStatus
            )
        )
    }

    /**
     * Synchronous handler table; the caller gets the NativeResult as the return value instead of
     * through a listener.
     */
    override fun getHandlers(): Map<String, Function1<HashMap<String, Any>, NativeResult>> {
        return Collections.singletonMap(
            "openDownloadedFile",
            ::openDownloadedFile
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 10901 is handled here; on RESULT_OK the file saved at
        // DownloadBridge.pendingFilePath is passed to FileUtils.scanFile.
        if (requestCode == 10901) {
            if (resultCode == Activity.RESULT_OK) {
                val path = DownloadBridge.pendingFilePath
                if (path != null) {
                    FileUtils.scanFile(File(path))
                }
            }
            // Cleared whatever the result code, so a later result cannot scan a stale path.
            DownloadBridge.pendingFilePath = null
        }
    }

    override fun onDestroy() {
        val listener = downloadListener
        if (listener != null) {
            // Checking and removing happen under the DownloadBridge monitor, so they run as one
            // step against any other code that locks the same object.
            synchronized(DownloadBridge) {
                val listeners = DownloadBridge.downloadListeners
                if (listeners.contains(listener)) {
                    listeners.remove(listener)
                    AppLog.logDebug(
                        "DownloadBridge",
                        "unregisterDownloadListener, callback size = " + listeners.size
                    )
                }
            }
        }
        // After this, status queries register nothing until a new listener is assigned.
        downloadListener = null
    }

    /**
     * Union of the async and sync handler keys.
     */
    fun getSupportedMethods(): List<String> {
        return listOf(
            "backgroundFetchFile",
            "queryBackgroundFetchFileStatus",
            "updateBackgroundFetchFileStatus",
            "openDownloadedFile"
        )
    }

    private fun backgroundFetchFile(
        arguments: HashMap<String, Any>,
        resultListener: ResultListener2
    ) {
        // A missing or null url becomes the empty string, which is rejected below with code -1.
        val url = arguments["url"] as String? ?: ""
        val usage =
            arguments["usage"] as LinkedTreeMap<String, Any>?
        var usageWithTrues: List<String>? = null
        if (usage != null) {
            // Keeps only the listed keys whose value is true, e.g. {"cacheFor3DWeb": true,
            // "showInAlbum": false, "x": true} gives ["cacheFor3DWeb"]. The Boolean cast only runs
            // for listed keys, because && short-circuits.
            usageWithTrues = usage
                .filter { (key, value) ->
                    key in usageKeys && value as Boolean
                }
                .keys
                .toList()
        }
        val openWhenFinished =
            arguments["openWhenFinished"] as Boolean? ?: false
        // Read separately so that a missing usage or a missing key gives false.
        val showInAlbum =
            usage?.get("showInAlbum") as Boolean? ?: false
        val filename = arguments["filename"] as String?

        val entity =
            XhsWebViewFetchFileEntity(
                downloadUrl = url,
                fileName = filename,
                usagePathList = usageWithTrues,
                showInAlbum = showInAlbum
            )
        // The entity is already built, but an empty URL returns before it is used.
        if (url.isEmpty()) {
            resultListener.onResult(
                NativeResult(
                    -1,
                    hashMapOf(
                        Pair("status", "none")
                    ),
                    "url is null"
                )
            )
            return
        }
        val currentActivity = XYUtilsCenter.getAppContext() as? Activity
        // Permission counts as granted only when the app context is an Activity. Otherwise a
        // permission request is made and the call fails with -20001.
        val hasPermission = currentActivity != null &&
            PermissionUtils.isPermissionGranted(currentActivity, "android.permission.WRITE_EXTERNAL_STORAGE")
        if (!hasPermission) {
            DownloadBridge.requestStoragePermission(null, null)
            resultListener.onResult(
                NativeResult(
                    -20001,
                    hashMapOf(
                        Pair("status", "none")
                    ),
                    "no permission"
                )
            )
            return
        }
        // When DownloadBridge.showNetworkError() reports true, the call ends with -20002 before
        // any task is touched.
        if (DownloadBridge.showNetworkError()) {
            resultListener.onResult(
                NativeResult(
                    -20002,
                    hashMapOf(
                        Pair("status", "none")
                    ),
                    "no network"
                )
            )
            return
        }
        // From here on, every outcome is reported through this callback as a status string rather
        // than as an error code.
        val callback = BackgroundFetchStatusCallback(resultListener)
        // This holds the URL, not a listener. It serves as both the task key and the flag passed
        // to checkNetworkForDownload.
        val listener = entity.downloadUrl
        val downloadManager = DownloadBridge.downloadController
        val tasks = downloadManager?.getTasks(listener)
        if (tasks != null && tasks.isNotEmpty()) {
            // Only the first task for the URL is inspected.
            val existing = tasks.first()
            // A completed task whose file still exists is reused, with no new download. If the
            // file is gone, control falls through to a fresh download without cancelling the old
            // task.
            if (existing.status == TaskState.COMPLETED.value) {
                val file = File(
                    existing.dirPath,
                    existing.fileName
                )
                if (file.exists()) {
                    val status = DownloadBridge.statusToString(
                        existing.status
                    )
                    if (openWhenFinished) {
                        DownloadBridge.openFile(
                            file,
                            listener
                        )
                    }
                    callback.invoke(status)
                    return
                }
            } else {
                // A task that is flagged in progress and is neither cancelled nor failed is
                // reported as it stands. Any other unfinished task is cancelled and then restarted
                // below.
                if (DownloadBridge.inProgressFlags.containsKey(listener) &&
                    existing.status != TaskState.CANCELLED.value &&
                    existing.status != TaskState.FAILED.value
                ) {
                    val status = DownloadBridge.statusToString(
                        existing.status
                    )
                    callback.invoke(status)
                    return
                }
                downloadManager?.cancel(listener)
            }
        }
        // The context is read again, and a non-Activity context ends the call with "failed".
        val activity = XYUtilsCenter.getAppContext() as? Activity
        if (activity == null) {
            callback.invoke("failed")
            return
        }
        // All three wrappers share the same callback, so whichever path DownloadBridge takes
        // reports back through it. The first two also carry the entity and openWhenFinished.
        DownloadBridge
            .checkNetworkForDownload(
                activity = activity,
                flag = listener,
                callback = StoragePermissionCallback(
                    entity,
                    callback,
                    openWhenFinished
                ),
                failureCallback = StoragePermissionRetry(
                    entity,
                    callback,
                    openWhenFinished
                ),
                originToast = FailureNotifier(callback)
            )
    }

    private fun queryBackgroundFetchFileStatus(
        arguments: HashMap<String, Any>,
        resultListener: ResultListener2
    ) {
        val url = arguments["url"] as String? ?: ""
        if (url.isEmpty()) {
            resultListener.onResult(
                NativeResult(
                    -1,
                    hashMapOf(
                        Pair("status", "none")
                    ),
                    "url is null"
                )
            )
            return
        }

        // Each reply re-registers downloadListener, so it is only added to DownloadBridge once a
        // status has been queried. A null listener registers nothing.
        val deliverStatus: (String) -> Unit = { status ->
            resultListener
                .onResult(
                    NativeResult.Factory.success(
                        hashMapOf(
                            Pair(
                                "status",
                                status
                            )
                        )
                    )
                )
            downloadListener?.let { listener ->
                DownloadBridge.registerDownloadListener(listener)
            }
        }

        // Tasks are looked up by the raw URL, the same key backgroundFetchFile uses.
        val tasks = DownloadBridge.downloadController?.getTasks(url)

        if (tasks != null && tasks.isNotEmpty()) {
            val existing = tasks.first()
            if (existing.status == TaskState.COMPLETED.value) {
                val file = File(
                    existing.dirPath,
                    existing.fileName
                )
                // A completed task whose file has been deleted is reported as "none".
                if (file.exists()) {
                    deliverStatus(
                        DownloadBridge.statusToString(
                            existing.status
                        )
                    )
                } else {
                    deliverStatus("none")
                }
            } else {
                // An unfinished task is reported only if its URL is flagged in progress. Unlike
                // backgroundFetchFile, cancelled and failed states are passed to statusToString
                // here too.
                if (DownloadBridge.inProgressFlags.containsKey(
                        url
                    )
                ) {
                    deliverStatus(
                        DownloadBridge.statusToString(
                            existing.status
                        )
                    )
                } else {
                    deliverStatus("none")
                }
            }
        } else {
            // No controller or no task for the URL gives "none".
            deliverStatus("none")
        }
    }

    private fun updateBackgroundFetchFileStatus(
        arguments: HashMap<String, Any>,
        resultListener: ResultListener2
    ) {
        val url = arguments["url"] as String? ?: ""
        // Any status other than "pause" or "resume", including the empty default, matches no
        // branch and sends no reply.
        val status = arguments["status"] as String? ?: ""
        if (url.isEmpty()) {
            resultListener.onResult(
                NativeResult(
                    -1,
                    hashMapOf(
                        Pair("status", "none")
                    ),
                    "url is null"
                )
            )
            return
        }
        // Always replies with success. Permission and network failures in "resume" come back as
        // the status "failed", not as the error codes backgroundFetchFile uses.
        val resolve: (String) -> Unit = { status ->
            resultListener
                .onResult(
                    NativeResult.Factory.success(
                        hashMapOf(
                            Pair("status", status)
                        )
                    )
                )
        }

        when (status) {
            "pause" -> {
                // "paused" is sent right after the pause call, without waiting for the controller
                // to confirm it.
                DownloadBridge.downloadController?.pause(url)
                resolve("paused")
                // The extra step runs only on a mobile connection, when the stored
                // "allow_download_resume_with_wifi" flag is false and at least one URL is still
                // flagged in progress. It then posts a TaskRunnable built with the current
                // Activity.
                if (NetRecoverProviderImpl.INSTANCE.isMobile() == true) {
                    val allowWithoutWifi = KeyValueStore.getDefault().getBoolean(
                        "allow_download_resume_with_wifi",
                        false
                    )
                    if (!allowWithoutWifi) {
                        val hasInProgress =
                            DownloadBridge.inProgressFlags.isNotEmpty()
                        if (hasInProgress) {
                            val activity =
                                XYUtilsCenter.getAppContext() as? Activity
                            if (activity != null) {
                                TaskUtils
                                    .post(TaskRunnable(activity, 15))
                            }
                        }
                    }
                }
            }
            "resume" -> {
                // Uses the same Activity-based permission check as backgroundFetchFile. Here a
                // failure resolves "failed".
                val currentActivity = XYUtilsCenter.getAppContext() as? Activity
                val hasPermission = currentActivity != null &&
                    PermissionUtils.isPermissionGranted(currentActivity, "android.permission.WRITE_EXTERNAL_STORAGE")
                if (!hasPermission) {
                    DownloadBridge.requestStoragePermission(null, null)
                    resolve("failed")
                    return
                }
                if (DownloadBridge.showNetworkError()) {
                    resolve("failed")
                    return
                }
                val activity = XYUtilsCenter.getAppContext() as? Activity
                if (activity != null) {
                    // The URL and resolve are bound into each wrapper, so every outcome reaches
                    // the caller as a status string.
                    DownloadBridge.checkNetworkForDownload(
                        activity = activity,
                        flag = url,
                        callback = UrlCallbackBinder(
                            url,
                            resolve
                        ),
                        failureCallback = PathCallbackBinder(
                            url,
                            resolve
                        ),
                        originToast = FailedCallbackInvoker(
                            resolve
                        )
                    )
                }
            }
        }
    }

    private fun openDownloadedFile(arguments: HashMap<String, Any>): NativeResult {
        val url = arguments["url"] as String? ?: ""
        // An empty URL gets the same -1 "url is null" result as the async handlers.
        return if (url.isEmpty()) {
            NativeResult(
                -1,
                hashMapOf(
                    Pair("status", "none")
                ),
                "url is null"
            )
        } else {
            // The status string from openExistingFile is returned as it is, inside a success
            // result.
            val status = DownloadBridge.openExistingFile(url)
            NativeResult.Factory.success(
                hashMapOf(
                    Pair("status", status)
                )
            )
        }
    }
}
