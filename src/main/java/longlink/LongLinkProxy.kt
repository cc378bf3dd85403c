/*
 * Keeps the app bound to LongLinkService and passes work to its IService binder, holding tasks in
 * a queue while no binder is held. Binding callbacks, start requests, task drains and the start
 * timeout are all posted to one Handler on "proxy_thread", using what codes 0 to 4 and handled by
 * LongLinkProxyHandler. With fixMultiProcess on, start retries back off by retryCount. Repeated
 * disconnects or a bind timeout mark the subprocess broken for subprocessBrokenTimeMs, and while
 * it is broken addTask and processTasks do not ask for a rebind. init must run first, because the
 * other methods read appContext, listener, handler and disconnectTimes, which it sets.
 */
package longlink

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.IInterface
import android.os.Process
import android.os.RemoteException
import android.os.SystemClock
import app.dispatch4.BackgroundTask
import app.log.AppLog
import app.network4.MonitorReporter
import app.network4.MonitorListener
import app.network4.Scheduler
import com.lorvodex.longlink.AppInfo
import com.lorvodex.longlink.GlobalContext
import com.lorvodex.longlink.IService
import com.lorvodex.longlink.InitInfo
import com.lorvodex.longlink.LoginInfo
import com.lorvodex.longlink.Monitor
import com.lorvodex.longlink.TunnelStatusListener
import com.lorvodex.longlink.service.LongLinkService
import com.lorvodex.longlink.utils.LongLinkDNS
import app.longlink.send.ResultCode
import com.lorvodex.utils.core.ProcessUtils
import network.NetworkErrorMapper
import org.json.JSONObject
import java.util.ArrayDeque
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean

object LongLinkProxy: ServiceConnection {
    const val TAG = "LongLinkProxy"

    /**
     * Stays null until init runs. Every post uses ?., so a message sent before init is dropped.
     */
    private var handler: Handler? = null
    private val handlerCallback = LongLinkProxyHandler()

    lateinit var appContext: Context
        private set

    /**
     * Set to LongLinkStatusDispatcher.INSTANCE by init. It receives every event that
     * ConnectionEventForwarder relays, and it is also the last of the three connection listeners.
     */
    private lateinit var listener: LongLinkStatusDispatcher

    @Volatile
    @JvmField
    var service: IService? = null

    /**
     * compareAndSet lets only the first init call do any work, even when several run at once.
     * Later calls, including ones with another Context, are ignored.
     */
    private val initialized = AtomicBoolean(false)

    /**
     * Guarded by its own monitor, because addTask can append from any thread while processTasks
     * takes a snapshot.
     */
    private val pendingTasks = ArrayList<Task>()
    /**
     * Holds tasks whose execute threw RemoteException. They run before any pending task on the
     * next drain, in the order they failed.
     */
    private val retryTasks = ArrayList<Task>()

    /**
     * Filled by init in this order: LongLinkClientRegistry, ClientRegistry, then the dispatcher.
     * Connect and disconnect notices go out in that order.
     */
    private val listeners = ArrayList<ServiceConnectionListener>()

    /**
     * Goes up once per startService call and back to 0 on a measured successful bind or when the
     * service is marked broken. scheduleStartService(false) uses it as the index into retryDelays.
     */
    @Volatile
    private var retryCount = 0
    // Retry back-off in seconds, indexed by the retry count
    private val retryDelays = arrayOf(1, 1, 2, 3, 5, 8, 13)

    /**
     * -1 means no bind is being timed. The first start attempt of a cycle sets it, so the reported
     * bind cost covers every retry until the service is ready or the timeout fires.
     */
    var bindStartMs = -1L
    /**
     * Created only on the fixMultiProcess path, with room for maxServiceDisconnectCount
     * timestamps, oldest first.
     */
    private lateinit var disconnectTimes: ArrayDeque<Long>
    /**
     * -1 while healthy. When the subprocess is marked broken it holds the elapsedRealtime of that
     * moment.
     */
    private var brokenSinceMs = -1L

    fun init(c: Context) {
        if (initialized.compareAndSet(false, true)) {
            AppLog.logInfo("LongLink/$TAG", "proxy init")
            appContext = c
            listener = LongLinkStatusDispatcher.INSTANCE
            val handlerThread = HandlerThread("proxy_thread")
            handlerThread.start()
            handler = Handler(handlerThread.looper, handlerCallback)
            listeners.add(LongLinkClientRegistry)
            listeners.add(ClientRegistry)
            listeners.add(listener)
            // Both branches request a start at once. Only the fixMultiProcess branch creates
            // disconnectTimes.
            if (GlobalContext.longLinkConfig.fixMultiProcess) {
                disconnectTimes = ArrayDeque(GlobalContext.longLinkConfig.maxServiceDisconnectCount)
                scheduleStartService(true)
            } else {
                handler?.obtainMessage(0)?.sendToTarget()
            }
        }
    }

    /**
     * Adopts a connected binder, which onServiceConnected delivers as message 1. It then registers
     * this process's callbacks, installs a monitor in the main process, tells the listeners, and
     * posts message 2 so queued tasks get sent.
     */
    @Throws(RemoteException::class)
    fun handleServiceReady(service: IBinder) {
        if (!GlobalContext.longLinkConfig.fixMultiProcess) {
            AppLog.logInfo("LongLink/$TAG", "Service Connected.")
            // For a binder living in this same process, queryLocalInterface returns the IService
            // object itself. Otherwise the binder is wrapped in a Stub.Proxy for cross-process
            // calls.
            val localInterface: IInterface? = service.queryLocalInterface("com.lorvodex.longlink.IService")
            this.service = if (localInterface is IService) localInterface else IService.Stub.Proxy(service)
            if (this.service == null) {
                AppLog.logInfo("LongLink/$TAG", "onServiceReady service is null.")
                scheduleStartService(true)
                return
            }
            // Worked example: bindStartMs 1000 and now 1350 give a bind_service cost of 350 ms.
            val bindMs = (SystemClock.elapsedRealtime() - bindStartMs)
            MonitorReporter.reportAsync("bind_service", 0, bindMs.toInt(), 0, HashMap())
            bindStartMs = -1L
        } else {
            // While the service is marked broken, a late connection is released with unbindService
            // instead of being adopted.
            if (brokenSinceMs > 0) {
                AppLog.logInfo("LongLink/$TAG", "service has broken")
                appContext.unbindService(this)
                return
            }
            // Only the first ready after a start attempt sees a timestamp here. Clearing messages
            // 0 and 3 stops a queued retry and the start timeout from firing against a live
            // connection. A binder re-posted after the pending-message wait finds -1 and is not
            // reported twice.
            if (bindStartMs != -1L) {
                val bindMs = (SystemClock.elapsedRealtime() - bindStartMs)
                MonitorReporter.reportAsync("bind_service", 0, bindMs.toInt(), 0, HashMap())
                bindStartMs = -1L
                retryCount = 0
                handler?.removeMessages(0)
                handler?.removeMessages(3)
            }

            // A delay of 0 or less skips the wait below and switches at once.
            val delay = GlobalContext.longLinkConfig.delaySwitchSubprocessTimeMs
            // The switch waits while ClientRegistry still has pending messages: the binder is
            // re-posted as message 1 after the delay and checked again then.
            if (delay > 0 && ClientRegistry.clients.isNotEmpty()) {
                AppLog.logInfo("LongLink/$TAG", "current have message pending, delay: $delay")
                handler?.removeMessages(1)

                handler?.obtainMessage(1, service)?.apply {
                    if (delay > 0) {
                        handler?.sendMessageDelayed(this, delay)
                    } else {
                        handler?.sendMessage(this)
                    }
                }
                return
            }

            AppLog.logInfo("LongLink/$TAG", "ready switch to subprocess")
            // If a binder is already held, a repeated delivery keeps it and does not replace it.
            if (this.service == null) {
                val localInterface: IInterface? = service.queryLocalInterface("com.lorvodex.longlink.IService")
                this.service = if (localInterface is IService) localInterface else IService.Stub.Proxy(service)
                if (this.service == null) {
                    AppLog.logInfo("LongLink/$TAG", "onServiceReady service is null.")
                    scheduleStartService(true)
                    return
                }
            }
            GlobalContext.subprocessBroken = false
        }

        try {
            val serviceParams = ConnectionEventForwarder()
            val loginParams = ServiceCallbacks()
            // Sends Process.myPid() to the service, with ServiceCallbacks answering its queries
            // and ConnectionEventForwarder carrying its tunnel events back.
            this.service?.registerCallbacks(Process.myPid(), loginParams, serviceParams, null, Binder())
            // A monitor is installed only when ProcessUtils.currentProcessName() returns the package name.
            if (appContext.packageName == ProcessUtils.currentProcessName()) {
                // With enableTraceLog off, reports go to MonitorReporter.listener, and no monitor
                // is set when that listener is null. With it on, DefaultReporter sends them to
                // MonitorReporter.reportAsync.
                if (!GlobalContext.longLinkConfig.enableTraceLog) {
                    MonitorReporter.listener?.let {
                        this.service?.setMonitor(ReportForwarder(it))
                    }
                } else {
                    this.service?.setMonitor(DefaultReporter())
                }
            }
        } catch (error: RemoteException) {
            // On the fixMultiProcess path a failed setup is reported and the subprocess is marked
            // broken, so listeners are not told and no drain is posted. On the other path message
            // 0 is posted again and setup carries on.
            AppLog.logError("LongLink/$TAG", "service init failed", error)
            if (GlobalContext.longLinkConfig.fixMultiProcess) {
                val extras = LinkedHashMap<String, String>().apply {
                    this["msg"] = error.message.toString()
                }
                MonitorReporter.reportAsync("error", ResultCode.E_SUBPROCESS_INIT_ERROR.code, 0, 0, extras)
                handleBrokenService()
                return
            }
            handler?.removeMessages(0)
            handler?.obtainMessage(0)?.sendToTarget()
        }
        Scheduler.execute(BackgroundTask(3))
        listeners.forEach {
            it.onServiceConnected()
        }
        // Removing message 2 before posting it again folds repeated drain requests into one
        // processTasks run.
        handler?.removeMessages(2)
        handler?.obtainMessage(2)?.sendToTarget()
    }

    /**
     * Handles a disconnect on the fixMultiProcess path, which arrives as message 4 posted by
     * onServiceDisconnected. It counts disconnects in a time window to decide whether to restart
     * at once or mark the subprocess broken.
     */
    fun handleServiceDisconnected() {
        AppLog.logInfo("LongLink/$TAG", "onServiceDisconnected")
        service = null
        // While broken, listeners are not told and no restart is added. The delayed message 0 from
        // handleBrokenService is the only pending restart.
        if (brokenSinceMs > 0) {
            AppLog.logInfo("LongLink/$TAG", "serviceBrokenTimeMs > 0")
            return
        }

        listeners.forEach {
            it.onServiceDisconnected()
        }

        // The new time is offered first, so size includes this disconnect. Example: maxCount 3,
        // window 60000, times 0, 20000, 50000 give a gap of 50000, which is within the window, so
        // the subprocess is marked broken.
        val time = SystemClock.elapsedRealtime()
        disconnectTimes.apply {
            offer(time)
            val maxCount = GlobalContext.longLinkConfig.maxServiceDisconnectCount
            val duration = GlobalContext.longLinkConfig.serviceBrokenTimeWindowMs
            if (size >= maxCount) {
                val firstTime = peek()
                if (firstTime != null) {
                    val gap = (time - firstTime)
                    // Too many disconnects inside the window: treat the subprocess as broken
                    if (gap <= duration) {
                        AppLog.logInfo("LongLink/$TAG", "onServiceDisconnected, maxCount: $maxCount, windowMs: $duration, gap: $gap")
                        clear()
                        handleBrokenService()
                        return
                    }
                    // If the oldest entry is outside the window, it is dropped and a normal
                    // restart follows. Example: times 0, 40000, 70000 give a gap of 70000, which
                    // exceeds 60000, so 0 is polled.
                    poll()
                }
            }
        }
        scheduleStartService(true)
    }

    fun startService() {
        NetworkErrorMapper.logLongLink("onStartService", null)

        // Once subprocessBrokenTimeMs has passed since the service was marked broken, the mark is
        // cleared. Example: broken at 10000 with a limit of 30000, checked at 41000, gives 31000,
        // which exceeds 30000, so the mark is cleared.
        if (SystemClock.elapsedRealtime() - brokenSinceMs > GlobalContext.longLinkConfig.subprocessBrokenTimeMs) {
            brokenSinceMs = -1L
        }

        if (service != null) {
            NetworkErrorMapper.logLongLink("service is alive", null)
            return
        }

        // Counted before binding, so the first retry scheduled below already uses
        // retryDelays[retryCount].
        retryCount++
        if (bindStartMs == -1L) {
            // Only the first attempt of a cycle arms the timeout as message 3. Retries leave it
            // running, so it is measured from the first attempt. A timeoutMs of 0 or less sends it
            // at once.
            bindStartMs = SystemClock.elapsedRealtime()
            val timeoutMs = GlobalContext.longLinkConfig.startServiceTimeoutMs
            NetworkErrorMapper.logLongLink("startServiceTimeout after: ${GlobalContext.longLinkConfig.startServiceTimeoutMs}", null)
            handler?.removeMessages(3)
            handler?.obtainMessage(3, null)?.apply {
                if (timeoutMs > 0) {
                    handler?.sendMessageDelayed(this, timeoutMs)
                } else {
                    handler?.sendMessage(this)
                }
            }
        }

        NetworkErrorMapper.logLongLink("ready to start service", null)
        val intent = Intent(appContext, LongLinkService::class.java)
        // BIND_AUTO_CREATE creates the service if needed. The boolean result is only logged.
        val res = appContext.bindService(intent, this, Context.BIND_AUTO_CREATE)
        // On the fixMultiProcess path this queues a backed-off retry. handleServiceReady cancels
        // it by removing message 0 once a binder is adopted.
        scheduleStartService(false)
        NetworkErrorMapper.logLongLink("bind service res: $res", null)
    }

    fun onStartServiceTimeout() {
        AppLog.logInfo("LongLink/$TAG", "onStartServiceTimeout")
        if (service != null) {
            return
        }

        // Runs only if no binder arrived in time. It reports E_TIMEOUT with the time since the
        // first attempt and marks the subprocess broken, which delays the next start by
        // subprocessBrokenTimeMs.
        val bindMs = (SystemClock.elapsedRealtime() - bindStartMs)
        MonitorReporter.reportAsync("bind_service", ResultCode.E_TIMEOUT.code, bindMs.toInt(), 0, HashMap())
        bindStartMs = -1L

        handleBrokenService()
    }

    fun addTask(task: Task) {
        // On the fixMultiProcess path, a task arriving with no binder is failed at once through
        // onTimeout and is not queued. A start is requested unless the subprocess is marked
        // broken.
        if (GlobalContext.longLinkConfig.fixMultiProcess && service == null) {
            task.onTimeout()
            if (brokenSinceMs <= 0) {
                scheduleStartService(true)
            }
            return
        }
        // Queued under the lock. The drain itself happens on the handler thread through message 2.
        synchronized(pendingTasks) {
            pendingTasks.add(task)
        }

        handler?.removeMessages(2)
        handler?.obtainMessage(2)?.sendToTarget()
    }

    fun processTasks() {
        AppLog.logInfo("LongLink/$TAG", "task size is: ${pendingTasks.size}")
        if (service == null) {
            AppLog.logInfo("LongLink/$TAG", "startProcessTask service is null")
            if (brokenSinceMs <= 0) {
                scheduleStartService(true)
            }
            return
        }

        // Earlier failures are retried first, in order. The first RemoteException ends the whole
        // pass and leaves the failing task and those after it in retryTasks, with pendingTasks
        // untouched.
        val retryTasksIter = retryTasks.iterator()
        while (retryTasksIter.hasNext()) {
            val task = retryTasksIter.next()
            try {
                task.execute()
                retryTasksIter.remove()
            } catch (error: RemoteException) {
                AppLog.logError("LongLink/$TAG", "call task error ${task.name}", error)
                return
            }
        }

        if (!GlobalContext.longLinkConfig.fixMultiProcess) {
            for (task in retryTasks) {
                try {
                    task.execute()
                    retryTasks.remove(task)
                } catch (error: RemoteException) {
                    return
                }
            }
        }

        val taskList = ArrayList<Task>()

        // Taken as a snapshot under the lock, so addTask can keep appending while these tasks run
        // without holding it.
        synchronized(pendingTasks) {
            taskList.addAll(pendingTasks)
            pendingTasks.clear()
        }

        val iterator = taskList.iterator()
        while (iterator.hasNext()) {
            val task = iterator.next()
            try {
                task.execute()
                iterator.remove()
            } catch (error: RemoteException) {
                // Tasks that succeeded were already removed by the iterator, so only the failing
                // task and those after it move to retryTasks. Example: with A, B and C where B
                // throws, retryTasks receives B and C.
                retryTasks.addAll(taskList)
                AppLog.logError("LongLink/$TAG", "aidl ${task.name} failed", error)
                break
            }
        }
    }

    /**
     * Asks for a start by posting message 0. Without fixMultiProcess the request always goes out
     * at once. With it, immediate posts now, and otherwise the delay is
     * retryDelays[min(retryCount, 6)] seconds.
     */
    fun scheduleStartService(immediate: Boolean) {
        if (!GlobalContext.longLinkConfig.fixMultiProcess) {
            AppLog.logInfo("LongLink/$TAG", "startService")
            handler?.removeMessages(0)
            handler?.obtainMessage(0)?.sendToTarget()
            return
        }

        // Dropping any queued message 0 first leaves at most one start request pending.
        handler?.removeMessages(0)
        if (immediate) {
            AppLog.logInfo("LongLink/$TAG", "startService")
            handler?.obtainMessage(0)?.sendToTarget()
            return
        }

        var retryDelay = 1
        if (retryCount >= 0) {
            // The index is capped at the last entry. Example: retryCount 4 gives 5 s (5000 ms),
            // and retryCount 10 gives 13 s.
            retryDelay = retryDelays[if (retryCount > retryDelays.size - 1) retryDelays.size - 1 else retryCount]
        }
        val delay = retryDelay * 1000L
        AppLog.logInfo("LongLink/$TAG", "startService after: $delay")
        handler?.removeMessages(0)
        handler?.obtainMessage(0, null)?.apply {
            if (delay > 0) {
                handler?.sendMessageDelayed(this, delay)
            } else {
                handler?.sendMessage(this)
            }
        }
    }

    /**
     * Marks the subprocess broken and schedules one start for subprocessBrokenTimeMs later. A
     * second call while already broken does nothing, so the timer is not pushed back.
     */
    private fun handleBrokenService() {
        AppLog.logInfo("LongLink/$TAG", "broken service")
        if (brokenSinceMs > 0) {
            AppLog.logInfo("LongLink/$TAG", "service has been broken")
            return
        }

        // 4 is BackgroundTask's default task, the time-offset report.
        Scheduler.execute(BackgroundTask(4))
        handler?.removeMessages(0)
        // A value of 0 or less posts the resume start at once.
        val delayMs = GlobalContext.longLinkConfig.subprocessBrokenTimeMs
        AppLog.logInfo("LongLink/$TAG", "resume subprocess after: $delayMs")
        handler?.removeMessages(0)
        handler?.obtainMessage(0, null)?.apply {
            if (delayMs > 0) {
                handler?.sendMessageDelayed(this, delayMs)
            } else {
                handler?.sendMessage(this)
            }
        }

        // retryCount is reset so that retries after the resume start from the shortest delay.
        brokenSinceMs = SystemClock.elapsedRealtime()
        retryCount = 0
        GlobalContext.subprocessBroken = true
    }

    /**
     * ServiceConnection callbacks run on the main thread. The binder is handed to the proxy thread
     * as message 1, which replaces any queued one, including a delayed re-post from the
     * pending-message wait.
     */
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        AppLog.logInfo("LongLink/$TAG", "onServiceConnected")
        handler?.removeMessages(1)
        handler?.obtainMessage(1, service)?.sendToTarget()
    }

    /**
     * Without fixMultiProcess, the disconnect is handled right here: the binder is cleared,
     * listeners are told, the queued drain is cancelled and a restart is requested. With it, the
     * work is deferred as message 4.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        if (!GlobalContext.longLinkConfig.fixMultiProcess) {
            AppLog.logInfo("LongLink/$TAG", "onServiceDisconnected.")
            service = null
            listeners.forEach {
                it.onServiceDisconnected()
            }
            handler?.removeMessages(2)
            scheduleStartService(true)
        } else {
            handler?.obtainMessage(4)?.sendToTarget()
        }
    }


    /**
     * A single binder call. A RemoteException from execute keeps the task for retry. onTimeout
     * runs when addTask rejects the task because no binder is held on the fixMultiProcess path.
     */
    abstract class Task(val name: String) {

        @Throws(RemoteException::class)
        abstract fun execute()

        open fun onTimeout() {
            AppLog.logInfo("LongLink/$TAG", "task $name onAidlTimeout")
        }
    }

    /**
     * The service process calls into this stub, normally on a binder thread. Each event is passed
     * unchanged to the dispatcher set by init.
     */
    private class ConnectionEventForwarder : TunnelStatusListener.Stub() {

        override fun onLoginStatusChange(uid: String, status: Int) {
            listener.onLoginStatusChange(uid, status)
        }

        override fun onNetworkDetectResult(result: Boolean) {
            listener.onNetworkDetectResult(result)
        }

        override fun onServerTimeChange(uid: String, serverTime: Long) {
            listener.onServerTimeChange(uid, serverTime)
        }

        override fun onConnectionStatusChange(uid: String, status: Int) {
            listener.onConnectionStatusChange(uid, status)
        }

        override fun onKickOut(uid: String) {
            listener.onKickOut(uid)
        }
    }

    /**
     * Answers the service's queries about this app: process role, DNS hosts, app and login info,
     * and configuration.
     */
    private class ServiceCallbacks : InitInfo.Stub() {

        override fun isReady(): Boolean {
            // True only when ProcessUtils.currentProcessName() returns the package name.
            return appContext.packageName == ProcessUtils.currentProcessName()
        }

        /**
         * A null key gives an empty list instead of a lookup.
         */
        override fun getStringList(key: String?): List<String> {
            return if (key == null) ArrayList() else LongLinkDNS.getHosts(key)
        }

        /**
         * Sets GlobalContext.globalServiceTag on the object returned by initInfo before handing it
         * over.
         */
        override fun getAppInfo(): AppInfo {
            val appInfo = GlobalContext.initInfo.getAppInfo()
            appInfo.globalServiceTag = GlobalContext.globalServiceTag
            return appInfo
        }

        override fun getLoginInfo(): LoginInfo? {
            return GlobalContext.initInfo.getLoginInfo()
        }

        /**
         * Turns the config into a JSON string under the keys below. Only the fields put here reach
         * the service through this call.
         */
        override fun getConfig(): String {
            val config = GlobalContext.longLinkConfig
            return JSONObject().apply {
                put("xlog_enable", config.xLogEnable)
                put("xlog_level", config.xLogLevel)
                put("xlog_max_file_size", config.xLogMaxFileSize)
                put("xlog_max_alive_time", config.xLogMaxAliveTime)
                put("xlog_cache_days", config.xLogCacheDays)
                put("xlog_show_to_logcat", config.xLogShowToLogcat)

                put("server_pub_key_cache_days", config.serverPubKeyCacheDays)
                put("host", config.host)
                put("port", config.port)
                put("start_subprocess_delay_time", config.startSubProcessDelayTime)
                put("parallel_enable", config.parallelEnable)
                put("connect_timeout", config.connectTimeout)
                put("connect_interval", config.connectInterval)
                put("connect_max_count", config.connectMaxCount)
                put("heartbeat_interval", config.heartbeatInterval)

                put("dns_delay_time", config.dnsDelayTime)
                put("dns_refresh_ttl", config.dnsRefreshTTL)
                put("dns_switch", config.dnsSwitch)
                put("alarm_fix", config.alarmFix)
                put("fix_network_listener", config.fixNetworkListener)
                put("listener_call_modify", config.listenerFix)
                put("fix_multi_process", config.fixMultiProcess)
                put("process_check_interval", config.processCheckInterval)
                put("aidl_timeout_rate", config.aidlTimeoutRate)
                put("task_timeout_check_interval", config.taskTimeoutCheckInterval)
                put("fix_callback_double_invoke", config.fixCallbackDoubleInvoke)
                put("fix_account_err", config.fixAccountErr)
                put("fix_biz_auth", config.fixBizAuth)
                put("subprocess_broken_time_ms", config.subprocessBrokenTimeMs)

                put("start_service_timeout_ms", config.startServiceTimeoutMs)
                put("delay_switch_subprocess_time_ms", config.delaySwitchSubprocessTimeMs)
                put("enable_log_trace", config.enableTraceLog)

                put("security_tunnel", config.securityTunnel)
                put("max_service_disconnect_count", config.maxServiceDisconnectCount)
                put("service_broken_time_window_ms", config.serviceBrokenTimeWindowMs)

                put("enable_custom_auth", config.enableCustomAuth)
                put("enable_limit", config.enableLimit)
                put("limit_duration", config.limitDurationMs)
                put("raw_client_init_opt", config.rawClientInitOpt)
                put("monitor_opt", config.monitorOpt)
                put("message_queue_opt", config.messageQueueOpt)
                put("flow_limit_max_vol", config.flowLimitMaxVol)
                put("flow_limit_inactive_min_vol", config.flowLimitInactiveMinVol)
                put("flow_limit_active_speed", config.flowLimitActiveSpeed)
                put("flow_limit_inactive_speed", config.flowLimitInactiveSpeed)
                put("disconnect_opt", config.disconnectOpt)
                put("send_only_opt", config.sendOnlyOpt)
            }.toString()
        }
    }

    /**
     * Sends each monitor report from the service to the MonitorListener captured at setup. extras
     * is cast to a String map without checking its element types.
     */
    private class ReportForwarder(private val reporter: MonitorListener): Monitor.Stub() {

        override fun report(
            method: String?,
            cost: Int,
            type: Int,
            status: Int,
            extras: MutableMap<*, *>?
        ) {
            @Suppress("UNCHECKED_CAST")
            reporter.onReport(method, cost, type, status, extras as Map<String, String>)
        }
    }

    /**
     * Used when trace logging is on. It sends each report to MonitorReporter.reportAsync and
     * passes a null extras map through as null.
     */
    private class DefaultReporter: Monitor.Stub() {

        override fun report(
            method: String?,
            cost: Int,
            type: Int,
            status: Int,
            extras: MutableMap<*, *>?
        ) {
            @Suppress("UNCHECKED_CAST")
            MonitorReporter.reportAsync(method, cost, type, status, extras as MutableMap<String, String>?)
        }
    }

}
