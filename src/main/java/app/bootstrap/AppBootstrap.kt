/*
 * Initializes background services when the application starts. In the main process it configures
 * log salvage, routes upload_log instructions into a stream handled off the main thread, and
 * schedules a delayed log file upload. In every process it starts the long link and registers a
 * monitor that turns long link events into tracking events. The salvage configuration is guarded
 * by an atomic flag in UploadConfig2, while the delayed upload and the long link steps run again
 * on each call.
 */
package app.bootstrap

import app.account3.AccountManager
import android.annotation.SuppressLint
import android.app.Application
import android.os.Build
import android.text.TextUtils
import androidx.camera.core.ScheduledPairTask
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import album.repo.ActionConsumer
import app.garrivio.FileKeyValueSender
import handlers.AppHandlers
import instruct.InstructDefaults
import instruct.InstructRegistry
import instruct.SubjectInstructHandler
import app.log.AppLog
import app.dispatch4.BackgroundTask
import app.salvage.config.SalvageConfig
import app.longlink.send.LongLinkManager
import app.network4.MonitorListener
import app.salvage.net.SalvageNetwork
import app.training.AppUtils
import okhttp3.OkHttpClient
import app.reactnative.bundle.ReactBundleTask
import app.info.SalvageInstructListener
import app.payload.ConsumerAdapter
import app.payload.UploadConfig2
import app.task2.DispatchTask
import storage.SalvageStorage
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import app.threadpool3.ThreadPoolManager
import app.tracking.TrackEvent
import app.tracking.Tracker
import uplog.UpLogCallBackImpl
import uplog.UpLogInfoImpl
import java.util.concurrent.TimeUnit

/**
 * 主进程初始化日志回捞 SDK；所有进程初始化长链接并注册长链接埋点上报。
 */
object AppBootstrap {

    /**
     * Runs in every process. Log salvage is set up only in the main process (named as the package), or
     * in one whose name could not be read; long link setup and its monitor run in all processes.
     */
    @SuppressLint("NewApi")
    @JvmStatic
    fun initSdk(app: Application) {
        // On API 28 and later the platform call gives the name; before that the hidden
        // ActivityThread method is read by reflection, and any failure or null result falls back
        // to the pid as text, which is neither empty nor the package name, so that process skips
        // salvage setup.
        val processName: String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            runCatching {
                val activityThreadClass = Class.forName(
                    "android.app.ActivityThread", false,
                    Application::class.java.classLoader
                )
                activityThreadClass.getDeclaredMethod("currentProcessName").run {
                    isAccessible = true
                    invoke(null) as? String
                }
            }.getOrElse { null } ?: android.os.Process.myPid().toString()
        }

        // TextUtils.isEmpty treats null as empty, so a null name from the platform call also takes
        // this branch.
        if (TextUtils.isEmpty(processName) || processName == app.packageName) {
            val executor = ThreadPoolManager.shortIoPool
            //日志上报初始化
            val logInfo = UpLogInfoImpl()
            val logCallback = UpLogCallBackImpl()
            val reportContext = SalvageInstructListener()
            // 只初始化一次
            if (UploadConfig2.initialized.compareAndSet(false, true)) {
                AppLog.logInfo("XYSalvage", "XYSalvage init, SDKVersion:0.0.35")
                UploadConfig2.app = app
                UploadConfig2.enabled = false
                UploadConfig2.debug = false
                UploadConfig2.executor = executor
                UploadConfig2.errorReporter = logInfo
                UploadConfig2.logStrategy = logCallback
                UploadConfig2.uploadPolicy = reportContext
                // Storage reads the application back from UploadConfig2, so it must come after the
                // assignment above.
                SalvageStorage.init(UploadConfig2.app, false)
                AppLog.logInfo("XYSalvage", "init onSit:false, OkHttpClient:null")
                val unit = TimeUnit.MILLISECONDS
                // One client is shared by the salvage network and the key-value sender: connect 7
                // s, ping every 18 s, read 30 s, write 20 s, and 50 s for the whole call.
                val client = OkHttpClient.Builder().connectTimeout(7000L, unit).pingInterval(18000L, unit)
                    .readTimeout(30000L, unit).writeTimeout(20000L, unit).callTimeout(50000L, unit).build()
                SalvageConfig.network = SalvageNetwork(client)
                SalvageConfig.kvSender = FileKeyValueSender(client)
                // AppUtils gets the same instances just stored in SalvageConfig, not new ones.
                AppUtils.pendingHolder = SalvageConfig.network
                AppUtils.sinkHolder = SalvageConfig.kvSender
                val handlers = InstructRegistry.handlers
                InstructDefaults.register()
                // 收到 upload_log 指令后交给日志回捞处理
                val subject = PublishSubject.create<Any>()
                val instructHandler = SubjectInstructHandler(subject)
                // The write to the shared handlers holder is made while holding that object's
                // lock.
                synchronized(handlers) {
                    handlers["upload_log"] = instructHandler
                }
                val bundleTask = ReactBundleTask("upload_log", 1)
                // bundleTask runs once the instruction stream ends. The chain is subscribed on the
                // io scheduler, and instructions are observed on the shared short IO executor.
                val stream = subject.doFinally(bundleTask).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.from(executor))
                // The UNBOUND scope never disposes this subscription, so it lasts as long as the
                // process; ActionConsumer receives each item and ConsumerAdapter receives an
                // error, if one occurs.
                stream.`as`(AutoDispose.autoDisposable<Any>(ScopeProvider.UNBOUND))
                    .subscribe(ActionConsumer(logInfo, 16), ConsumerAdapter(logInfo, 0))
            }
            // 延迟 5 秒上传日志文件
            val upLogFileTask = BackgroundTask(2)
            // This is posted on every call from the main process, outside the one-time guard, so
            // each call schedules another upload task 5000 ms later.
            AppHandlers.workHandler.postDelayed(ScheduledPairTask(15, upLogFileTask, "upLogFile"), 5000L)
        }

        AppLog.logDebug("LongLinkHelper", "uid = ${AccountManager.getUserId2()}")
        //长链接初始化
        LongLinkManager.init(app, LongLinkConfig())
        AccountManager.addListener(AccountListener())
        // 长链接事件埋点上报
        val monitorListener = object : MonitorListener {
            // Example: name "sync" with info {conn_type=wifi} reports event_name longlink_task,
            // task_name sync, type wifi and conn_type wifi; name "push" returns before both the
            // report and the debug log.
            override fun onReport(name: String, errorCode: Int, elapsed: Int, size: Int, info: Map<String, String>) {
                val event = TrackEvent.Builder()
                event.eventId = 87415
                // putInt takes the value first and the key second, the reverse of putString.
                event.putInt(errorCode, "error_code")
                event.putInt(elapsed, "elapsed")
                event.putInt(size, "size")
                when (name) {
                    "connect" -> event.putString("event_name", "longlink_connect")
                    "error" -> event.putString("event_name", "longlink_error")
                    // push 不上报
                    "push" -> return
                    else -> {
                        event.putString("event_name", "longlink_task")
                        event.putString("task_name", name)
                    }
                }
                val connType = info["conn_type"]
                if (connType != null) {
                    event.putString("type", connType)
                }
                // Every info entry is written after the fixed fields, so conn_type is sent both
                // under its own key and as type.
                for ((key, value) in info) {
                    event.putString(key, value)
                }
                Tracker.getInstance().report(event)
                AppLog.logDebug(
                    "LongLinkHelper",
                    "name = $name, code = $errorCode, elapsed = $elapsed, size = $size, info = $info"
                )
            }
        }
        // The monitor is handed over inside a submitted task after init rather than registered
        // directly.
        LongLinkManager.submitTask(DispatchTask(monitorListener, 16))
    }
}
