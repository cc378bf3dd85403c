/*
 * Runs one of many small deferred jobs through a single Runnable, choosing the job by an integer
 * kind and casting the single stored target to whatever type that job needs. The class holds only
 * the two constructor values; all other state it touches lives elsewhere, such as the upload DAO's
 * stored blobs, a JS runtime's deferred-task queue, the logger's entry or an activity's lifecycle.
 * run does its work on whatever thread calls it. For kinds that cast target, a target of the wrong
 * type makes run throw a ClassCastException.
 */
package app.task2

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.dialog.ButtonInfo
import app.dialog.DialogInfo
import app.dialog.VerticalButtonDialog
import app.download7.AllowResumeWithWifi
import app.download7.DisallowResumeWithWifi
import kotlin.jvm.functions.Function1
import app.logging.XLogger
import app.longlink.send.ResultCode
import app.map.polygon.TrackRenderTracker
import app.elvaro.PreloadStage
import app.elvaro.RemoteChunkPrefetch
import app.render3.EvviNiaNonBlockContainer
import com.facebook.react.uimanager.UIManagerModule
import com.reyun.solar.engine.SolarEngineManager
import com.reyun.solar.engine.infos.SEAppAdShowStartModel
import com.reyun.solar.engine.infos.SEAppUpdateLevelModel
import com.reyun.solar.engine.partner.adapter.SolarEngineSDKAdapter
import com.reyun.solar.engine.tracker.TrackEvent
import com.reyun.solar.engine.utils.SharedPreferenceManager
import com.reyun.solar.engine.utils.cache.MultiProcessFastKV
import com.lorvodex.im.v2.group.info.space.BubbleTextView
import com.lorvodex.library.videoedit.asr.RealtimeASRClient
import com.lorvodex.longlink.callback.Callback
import com.lorvodex.rn.bridge.R
import com.lorvodex.spi.service.SPIUtil
import com.lorvodex.spi.service.data.ServiceResult
import com.lorvodex.xhsreactnative.entities.ReactManifest
import data.blob.StoredBlob
import dsl.runtime.DslJsRuntimeWrapper
import dsl.runtime.SafeJsRunnable
import com.therouter.TheRouter
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.TransactionContext
import io.sentry.protocol.TransactionNameSource
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import kotlin.jvm.internal.Ref
import cache.CacheLogger
import upload.UploadBatchTask

/**
 * Both values are fixed at construction, so an instance does the same job each time run is called;
 * kinds 4, 5 and 7 never read target.
 */
class TaskRunnable(
    val target: Any?,
    val kind: Int
) : Runnable {
    override fun run() {
        // The nullable casts in kinds 0 to 3 pass a null target on to the callee, while the
        // non-null casts used by the later kinds throw on null.
        when (kind) {
            0 -> SolarEngineManager.m(target as SEAppUpdateLevelModel?)
            1 -> SolarEngineManager.h(target as TrackEvent?)
            2 -> SolarEngineSDKAdapter.b(target as SEAppAdShowStartModel?)
            3 -> SharedPreferenceManager.c(target as SharedPreferenceManager?)
            4 -> Unit // SolarEngine's private FastKV runnable (MultiProcessFastKV$1.a): the stand-in keeps nothing on disk; the app never posts kind 4
            5 -> Unit // react-native-screens' private runnable (rnscreens.e.f().bringToFront()): minified library class the stand-ins don't hold; the app never posts kind 5
            6 -> {
                val uiManager = target as UIManagerModule
                uiManager.uiImplementation.dispatchViewUpdates(-1)
            }
            7 -> {
                // TheRouter's flow-task step: the library's Task runs its runnable and marks itself
                // done inside the library; the public part is the digraph scheduling the tasks
                // that wait on it.
                TheRouter.digraph.schedule()
            }
            8 -> {
                val batchTask = target as UploadBatchTask
                // The blobs are read once, so any stored after this query wait for a later run.
                val list = batchTask.daoHolder.dao.queryAll()
                if (!list.isNullOrEmpty()) {
                    var count = 0L
                    var packBytes = mutableListOf<ByteArray>()
                    var packList = mutableListOf<StoredBlob>()
                    // Blobs are packed in query order into batches of at most 1048576 bytes. For
                    // sizes 600 KiB, 500 KiB, 2 MiB and 100 KiB: 614400 + 512000 = 1126400 exceeds
                    // the limit, so the 600 KiB pack is sent and a new pack starts with 500 KiB.
                    // The 2 MiB blob is sent alone. Adding 100 KiB brings the new pack to 614400
                    // bytes, and that pack of two is sent after the loop.
                    for (blob in list) {
                        val bytes = blob.bytes
                        // Batches are limited to 1 MiB
                        if (bytes.size >= 1048576L) {
                            // Direct upload for big packets
                            val singlePack = mutableListOf<ByteArray>()
                            val singleList = mutableListOf<StoredBlob>()
                            singlePack.add(bytes)
                            singleList.add(blob)
                            // A blob sent alone does not flush the pending pack; the pack keeps
                            // growing across it.
                            val res = batchTask.uploader.upload(singlePack, batchTask.name)
                            CacheLogger.info("%s, uploadData() count=%s length=%s \nresult=%s", batchTask.tag, 1, UploadBatchTask.formatSize(bytes.size.toLong()), res)
                            if (res.success) {
                                // Only blobs whose upload succeeded are deleted, so failed ones
                                // stay stored and are sent again on a later run.
                                batchTask.daoHolder.dao.delete(singleList)
                            }
                        } else if (bytes.size + count > 1048576L) {
                            // Upload batch
                            val res = batchTask.uploader.upload(packBytes, batchTask.name)
                            CacheLogger.info("%s, uploadData() count=%s length=%s \nresult=%s", batchTask.tag, packList.size, UploadBatchTask.formatSize(count), res)
                            if (res.success) {
                                batchTask.daoHolder.dao.delete(packList)
                            }
                            packBytes = mutableListOf()
                            packList = mutableListOf()
                            count = 0L
                            count += bytes.size
                            packBytes.add(bytes)
                            packList.add(blob)
                        } else {
                            count += bytes.size
                            packBytes.add(bytes)
                            packList.add(blob)
                        }
                    }

                    // Sends the last partial pack. count stays zero when every blob went alone or
                    // had no bytes, and then nothing more is sent.
                    if (count > 0) {
                        val res = batchTask.uploader.upload(packBytes, batchTask.name)
                        CacheLogger.info("%s, uploadData() count=%s length=%s \nresult=%s", batchTask.tag, packList.size, UploadBatchTask.formatSize(count), res)
                        if (res.success) {
                            batchTask.daoHolder.dao.delete(packList)
                        }
                    }
                }
            }
            9 -> {
                val wrapper = target as DslJsRuntimeWrapper
                val tasks = mutableListOf<SafeJsRunnable>()
                // The queue is drained into a local list first, so tasks queued while these run
                // stay in the queue and do not run in this pass.
                var t = wrapper.deferredTasks.poll()
                while (t != null) {
                    tasks.add(t)
                    t = wrapper.deferredTasks.poll()
                }
                // Log through the dispatcher when enabled, otherwise inline
                val infoLog = DslLogger.DslInfoTask("DslJSRuntimeWrapper", null, DslJsRuntimeWrapper.Companion.PendingTasksLog(wrapper, tasks))
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(infoLog)
                } else {
                    infoLog.invoke()
                }
                for (tt in tasks) {
                    // Each task runs in its own try, so a throwing task is logged and the
                    // remaining tasks still run.
                    try {
                        tt.run()
                    } catch (e: Throwable) {
                        val errorLog = DslLogger.DslErrorTask("DslJSRuntimeWrapper", e, DslJsRuntimeWrapper.Companion.PendingTaskErrorLog(wrapper, e))
                        if (DslLogger.enabled) {
                            MainThreadDispatcher.runInBackground(errorLog)
                        } else {
                            errorLog.invoke()
                        }
                    }
                }
            }
            10 -> {
                val lambda = target as Function1<Any?, Any?>
                // The lambda writes into the shared log entry and the flush follows right after,
                // so whatever it wrote is pushed out in this same step.
                lambda.invoke(XLogger.instance.logEntry)
                XLogger.instance.logEntry.flush()
            }
            11 -> {
                // BubbleTextView.setBubbleText's posted step: the left drawable gets its size again
                // after the new text's layout; the other three compound drawables are kept.
                val view = target as BubbleTextView
                val drawables = view.compoundDrawables
                drawables[0]?.let { dr ->
                    val size = view.drawableSize.toInt()
                    dr.setBounds(0, 0, size, size)
                    view.setCompoundDrawables(dr, drawables[1], drawables[2], drawables[3])
                    view.invalidate()
                }
            }
            12 -> (target as RealtimeASRClient).stop()
            13 -> {
                val callback = target as Callback
                // Fails the callback at once with the login-info error's code and message.
                callback.onFailed(ResultCode.E_LOGIN_INFO_ERROR.code, ResultCode.E_LOGIN_INFO_ERROR.msg)
            }
            14 -> {
                val runnable = target as Runnable
                // Runs the wrapped runnable directly on the current thread, adding nothing around
                // it.
                runnable.run()
            }
            15 -> {
                val activity = target as Activity
                val title = activity.getString(R.string.react_bridge_download_auto_resume)
                // Cancel comes first and is bound to DisallowResumeWithWifi; OK comes second and
                // is bound to AllowResumeWithWifi.
                val buttons = arrayOf(
                    ButtonInfo(com.lorvodex.widgets.R.string.widgets_dialog_btn_cancel, DisallowResumeWithWifi),
                    ButtonInfo(R.string.react_bridge_widgets_dialog_btn_ok, AllowResumeWithWifi)
                )
                val buttonList = listOf(*buttons)
                val dialogInfo = DialogInfo(title = title, buttons = buttonList)
                // The dialog is built with the activity passed as target, so that activity must
                // still be able to show a dialog when this runs.
                VerticalButtonDialog(activity, dialogInfo).show()
            }
            16 -> SPIUtil.successCallbackOnMainThread(target as ServiceResult)
            17 -> {
                val composite = target as EvviNiaNonBlockContainer
                // Only an AppCompatActivity offers the lifecycle used here; for any other activity
                // no observer is added and the kind does nothing.
                if (composite.activity is AppCompatActivity) {
                    (composite.activity as AppCompatActivity).lifecycle.addObserver(composite.lifecycleObserver)
                }
            }
            18 -> {
                // The manifest is read from the ref when run executes, so a value stored into the
                // ref after this task was created is the one used. A null manifest, remote or
                // prefetch list skips every chunk; otherwise each chunk is prefetched at the
                // PREFETCH stage.
                val manifestRef = target as Ref.ObjectRef<*>
                (manifestRef.element as ReactManifest?)?.remote?.prefetch?.forEach { chunk ->
                    RemoteChunkPrefetch.prefetchChunk(manifestRef.element as ReactManifest?, chunk, null, PreloadStage.PREFETCH)
                }
            }
            else -> {
                // Every kind not listed above is treated as SentryOptions, so an unknown kind with
                // another target throws.
                // Sentry's own lambda$handleAppStartProfilingConfig$2 (Sentry.init runs it): it needs package-private SentryOptions.getCacheDirPathWithoutDsn, TracesSampler and SentryAppStartProfilingOptions, so it is not written out here.
                target as SentryOptions
            }
        }
    }
}
