/*
 * Coordinates downloads started from web content. It tracks in-progress URLs, checks connectivity
 * and storage permission before a download, resumes tasks after network changes, maps task states
 * to status strings and opens finished files. On a grant, checkStoragePermission's
 * PermissionResultHandler queues a DownloadTask. ResumeDownloadTask is set as the NetStateMonitor
 * callback during init, and it schedules ResumeAllTask through the shared pendingTask. File
 * outcomes are reported through sendFileEvent.
 */
package app.download7

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.SystemClock
import androidx.core.content.FileProvider
import app.discover.AppContainer
import app.download8.DownloadManagerProxy
import download.api.IDownloadManager
import app.network4.Scheduler
import app.executor2.NetStateMonitor
import app.horizon.system.FileUtils
import app.network3.NetRecoverProviderImpl
import network2.NetworkConnManager
import network2.NetworkType2
import app.permission.PermissionHelper
import app.permission.PermissionResultCallback
import app.permission2.PermissionDialogRunnable
import app.permission2.PermissionResultAction
import app.permission2.PermissionState
import app.permission2.PermissionUtils
import app.storage.KeyValueStore
import audio.StoragePaths
import app.lookup.TaskExecutor
import app.transcode.PathSegmentExtractor
import com.google.gson.Gson
import web.fetch.DownloadListener
import com.lorvodex.download.download.FileType
import com.lorvodex.rn.bridge.R
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.utils.core.ThreadUtils
import download.core.TaskState
import java.io.File
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import app.log.AppLog
import toast.ToastUtils
import app.horizon.system.MimeType
import kotlin.jvm.internal.Ref
import web.fetch.XhsWebViewFetchFileEntity

object DownloadBridge {
    /**
     * Holds the most recently scheduled resume so that the next network callback can cancel it
     * before it schedules a new one.
     */
    @JvmField
    var pendingTask: ScheduledFuture<*>? = null
    /**
     * Set by openFile when the extension or URL marks an APK but FileUtils.isApk rejects the file;
     * nothing in this object clears it.
     */
    var pendingFilePath: String? = null
    val netStateMonitor = NetStateMonitor()
    val gson = Gson()
    //下载项
    @JvmField
    val inProgressFlags = HashMap<String, Boolean>()
    /**
     * Filled only by registerDownloadListener, which holds the object lock and skips an instance
     * already in the list, so each listener is added at most once.
     */
    val downloadListeners = ArrayList<DownloadListener>()

    /**
     * Non-null only when the container's httpService exists and its reset() returns non-null; in
     * that case it is DownloadManagerProxy.INSTANCE, and otherwise cancelTask skips the cancel
     * call.
     */
    @JvmField
    val downloadController: IDownloadManager? =
        AppContainer.getInstance().httpService?.reset()?.let { DownloadManagerProxy.INSTANCE }

    init {
        netStateMonitor.callback = ResumeDownloadTask
    }

    /**
     * For a tracked URL, this asks the controller to cancel and reports "inprogress" before the
     * flag is set to false; an unknown URL reports "none".
     */
    fun cancelTask(url: String, callback: ((String) -> Unit)?) {
        if (inProgressFlags.containsKey(url)) {
            downloadController?.cancel(url)

            callback?.invoke("inprogress")

            if (inProgressFlags.containsKey(url)) {
                inProgressFlags[url] = false
            }
        } else if (callback != null) {
            callback("none")
        }
    }

    @Synchronized
    fun registerDownloadListener(downloadListener: DownloadListener) {
        if (downloadListeners.contains(downloadListener)) return
        downloadListeners.add(downloadListener)
        AppLog.logDebug("DownloadBridge", "registerDownloadListener, callback size = ${downloadListeners.size}")
    }

    /**
     * The handler gets false when the app context is not an Activity and true when the permission
     * is already granted. Otherwise the decision goes to requestStoragePermission's dialog.
     */
    fun checkStoragePermission(file: XhsWebViewFetchFileEntity, resumeAfterPermission: Boolean, callback: ((String) -> Unit)?) {
        val resultHandler = PermissionResultHandler(file, callback, resumeAfterPermission)
        val activity = XYUtilsCenter.getAppContext() as? Activity
        if (activity == null) {
            resultHandler.invoke(false)
        } else if (!PermissionUtils.isPermissionGranted(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestStoragePermission(activity, resultHandler)
        } else {
            resultHandler.invoke(true)
        }
    }

    /**
     * A connected device returns false at once, which lets checkNetworkForDownload continue.
     */
    fun showNetworkError(): Boolean {
        // Only without a connection: the timestamp is refreshed at most once per 1000 ms of
        // elapsed time, the toast shows and true is returned.
        if (isNetworkConnected()) return false
        if (SystemClock.elapsedRealtime() - NetworkConnManager.timestamp > 1000) {
            NetworkConnManager.timestamp = SystemClock.elapsedRealtime()
        }
        ToastUtils.showStringRes(R.string.react_bridge_tip_net_error)
        return true
    }

    /**
     * Both branches cancel any pending resume and schedule a new ResumeAllTask 800 ms later. As a
     * result, several network callbacks within that window lead to a single resume.
     */
    object ResumeDownloadTask : () -> Unit {
        override fun invoke() {
            AppLog.logDebug("DownloadBridge", "current is wifi=${NetRecoverProviderImpl.INSTANCE.isWifi() == true} allowDownloadInMobileNet=false")
            when {

                // The recovery provider is checked first. If it does not report Wi-Fi,
                // NetworkConnManager's type is checked together with
                // allow_download_resume_with_wifi, which counts as true when unset.
                NetRecoverProviderImpl.INSTANCE.isWifi() == true -> {
                    // cancel(false) does not interrupt a resume that is already running; it only
                    // drops one that has not started.
                    pendingTask?.cancel(false)
                    pendingTask = Scheduler.scheduler.schedule(ResumeAllTask(), 800, TimeUnit.MILLISECONDS)
                }

                //wifi中，并标识可恢复
                NetworkConnManager.networkType == NetworkType2._WIFI && KeyValueStore.getDefault().getBoolean("allow_download_resume_with_wifi", true) -> {
                    pendingTask?.cancel(false)
                    pendingTask = Scheduler.scheduler.schedule(ResumeAllTask(), 800, TimeUnit.MILLISECONDS)
                }
            }
        }
    }

    /**
     * There are three outcomes. With no connection, the error toast is shown and no callback runs.
     * On any network type except Wi-Fi, a dialog opens on the UI thread and receives
     * failureCallback and originToast but not callback. On Wi-Fi, callback receives flag directly.
     */
    fun checkNetworkForDownload(activity: Activity?, flag: String, callback: (String) -> Unit, failureCallback: ((String) -> Unit)?, originToast: (() -> Unit)?) {
        if (showNetworkError()) return

        if (NetworkConnManager.networkType != NetworkType2._WIFI) {
            // not on wifi: ask the user before downloading
            ThreadUtils.runOnUiThread { DownloadNetTipDialog.show(activity, originToast, failureCallback, flag) }
            return
        }
        callback.invoke(flag)
    }

    private fun isNetworkConnected(): Boolean {
        // If the connectivity service is unavailable, the device counts as connected; a null
        // activeNetworkInfo counts as disconnected.
        val cm = XYUtilsCenter.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return true
        return cm.activeNetworkInfo?.isConnected == true
    }

    /**
     * Several states share one string: QUEUED, CANCELLED and any unknown code become "none", while
     * START, PROGRESS and CONNECTED become "inprogress".
     */
    fun statusToString(status: Int): String = when (status) {
        TaskState.QUEUED.value -> "none"
        TaskState.START.value, TaskState.PROGRESS.value -> "inprogress"
        TaskState.PAUSED.value -> "paused"
        TaskState.COMPLETED.value -> "finished"
        TaskState.CANCELLED.value -> "none"
        TaskState.FAILED.value -> "failed"
        TaskState.CONNECTED.value -> "inprogress"
        else -> "none"
    }

    /**
     * If activity is null, the app context is used instead; if that is not an Activity either, the
     * method returns without calling onResult.
     */
    fun requestStoragePermission(activity: Activity?, onResult: ((Boolean) -> Unit)?) {
        val host = activity ?: (XYUtilsCenter.getAppContext() as? Activity) ?: return
        val permissions = listOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE).toTypedArray()
        val resultCallback = PermissionResultCallback { state: PermissionState? ->
            onResult?.invoke(state != null && state.granted)
        }
        // Supplies the dialog title, the message and the permission list that is actually
        // requested.
        val tip = PermissionHelper.checkPermissions(host, *permissions)
        val requestPermissions = tip.permission.toTypedArray()
        val requester = PermissionUtils.initFragment(host)
        if (requester != null) {
            // show the rationale if any permission was denied before
            val showRationale = Ref.BooleanRef()
            showRationale.element = false
            for (permission in requestPermissions) {
                if (PermissionUtils.shouldShowDialog(requester, PermissionUtils.getPermissionState(host, requester, permission))) {
                    showRationale.element = true
                    break
                }
            }
            val requestAction = PermissionResultAction(showRationale, requester, requestPermissions, resultCallback)
            // Cancelling the dialog reports nothing; only a finished request calls back.
            ThreadUtils.runOnUiThread(
                PermissionDialogRunnable(
                    tip.title, tip.msg, requestAction, host,
                    com.lorvodex.utils.R.string.xy_utils__dialog_confirm,
                    com.lorvodex.utils.R.string.xy_utils__dialog_cancel
                )
            )
            return
        }
        // This is reached only when no request fragment could be created; the null state makes
        // onResult report false.
        resultCallback.invoke(null)
    }

    /**
     * The defaults describe a plain success. The event is wrapped in a FileEventTask and handed to
     * TaskExecutor.
     */
    fun sendFileEvent(type: String, data: String, isError: Boolean = false, isSucceed: Boolean = true, readableErrorMsg: String? = null) {
        TaskExecutor.execute(FileEventTask(type, data, readableErrorMsg, isError, isSucceed))
    }

    /**
     * Looks in the EXTERNAL_XHS_DIR path for a file named by the URL's last path segment. It
     * returns true once an existing file has been passed to openFile, even if the file could not
     * then be opened.
     */
    fun openExistingFile(downloadUrl: String): Boolean {
        val fileName = PathSegmentExtractor.lastPathSegment(downloadUrl)
        val downloadFile = File(StoragePaths.getPath(XYUtilsCenter.getApplication(), FileType.EXTERNAL_XHS_DIR), fileName)
        return if (downloadFile.exists()) {
            openFile(downloadFile, downloadUrl)
            true
        } else false
    }

    fun openFile(file: File, url: String) {
        try {
            // The view intent is used only when neither the extension's MIME type nor the URL
            // suffix marks an APK.
            if (MimeType.fromExtension(file.extension) != MimeType.APK && !url.endsWith(".apk")) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // The URI goes through the packageName + ".provider" FileProvider authority, and
                // the read-permission flag lets the receiving app open it.
                intent.setDataAndType(
                    FileProvider.getUriForFile(XYUtilsCenter.getApplication(), XYUtilsCenter.getApplication().packageName + ".provider", file),
                    MimeType.fromExtension(file.extension).toString()
                )
                // The activity starts only if some app resolves the intent, and that result is
                // reported as isSucceed.
                val opened = if (intent.resolveActivity(XYUtilsCenter.getApplication().packageManager) != null) {
                    XYUtilsCenter.getAppContext().startActivity(intent)
                    true
                } else {
                    false
                }
                sendFileEvent("open", url, isSucceed = opened)
            } else if (!FileUtils.isApk(file)) {
                pendingFilePath = file.absolutePath
            } else {
                sendFileEvent("open", url)
            }
        } catch (e: Exception) {
            AppLog.logError("DownloadBridge", "openFile", e)
        }
    }

}
