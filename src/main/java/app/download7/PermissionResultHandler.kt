/*
 * Acts on a storage-permission result. A denial shows a toast and reports "failed". A grant queues
 * a DownloadTask at IMMEDIATE priority, and the task holds the callback only through a
 * WeakReference.
 */
package app.download7

import task4.TaskPriority
import app.threadpool3.ThreadPoolManager
import toast.ToastUtils
import com.lorvodex.rn.bridge.R
import java.lang.ref.WeakReference
import web.fetch.XhsWebViewFetchFileEntity

class PermissionResultHandler(
    private val file: XhsWebViewFetchFileEntity,
    private val callback: ((String) -> Unit)?,
    private val resumeAfterPermission: Boolean
) : (Boolean) -> Unit {

    override fun invoke(granted: Boolean) {
        if (!granted) {
            ToastUtils.showStringRes(R.string.react_bridge_storage_permission)
            callback?.invoke("failed")
        } else {
            val weakReference = WeakReference(callback)
            ThreadPoolManager.execute(DownloadTask(file, resumeAfterPermission, weakReference), TaskPriority.IMMEDIATE)
        }
    }
}
