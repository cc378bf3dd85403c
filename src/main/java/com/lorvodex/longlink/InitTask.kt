/*
 * Performs the one-time long-link setup. First it stores the app context and the process role in
 * GlobalConfig, and in the main process it loads cached server addresses and schedules a refresh.
 * If a separate long-link process is already running, it hands off to that process through
 * LongLinkProxy. Otherwise it loads the native libraries, opens Xlog, and starts Mars and LongLink
 * in this process. After that it installs a network listener, a foreground/background observer and
 * the status dispatcher, then sets initFinished and queues InitFinishedTask. The network listeners
 * and the lifecycle observer route events using the flags isLongLinkProcess and
 * longLinkProcessExists, which run() sets earlier.
 */
package com.lorvodex.longlink

import android.app.ActivityManager
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.blankj.utilcode.util.ProcessUtils
import com.tencent.mars.Mars
import com.tencent.mars.app.AppLogic
import com.tencent.mars.xlog.Xlog
import com.lorvodex.longlink.utils.LongLinkDNS
import java.io.File
import ll.InitFinishedTask
import ll.LongLinkCallback
import longlink.LongLinkProxy
import longlink.LongLinkStatusDispatcher
import app.network4.ForegroundListeners
import app.network4.NetworkChangeCallback
import pl.ConnectivityReceiver
import app.network4.ForegroundDnsTrigger
import pl.NetworkCallback
import app.network4.NetworkChangeReceiver
import pl.NetworkMonitor
import app.lookup.TaskExecutor
import logging.Logger
import app.storage.KeyValueStore

/**
 * LongLinkGlobal.init creates and submits this task only for the first init call in a process. The
 * given initInfo reaches GlobalConfig before any of its settings are read.
 */
class InitTask(val context: Context, val initInfo: LongLinkGlobal.LongLinkInitInfo) : Runnable {

    override fun run() {
        with(LongLinkGlobal) {
            Logger.info("LongLink/$TAG", "LongLinkGlobal init.")

            with(GlobalConfig) {
                // appContext and isLongLinkProcess are set first because the DNS, Mars and
                // listener steps below all read GlobalConfig. The callbacks also check
                // isLongLinkProcess on every event.
                appContext = context
                val processName = getCurrentProcessName(context)
                // The process counts as the dedicated long-link process only when its name ends
                // with longlinkNew, e.g. "com.example:longlinkNew". A null name, which happens
                // when the running-process list is empty, counts as not that process.
                isLongLinkProcess = processName != null && processName.endsWith("longlinkNew")
                // This must run before dnsSwitch, dnsDelayTime and longLinkConfig are read in the
                // steps below.
                updateInitInfo(initInfo)
            }

            val isMainProcess = ProcessUtils.isMainProcess()

            with(GlobalConfig) {
                // Address lookup is set up only in the main process and only when dnsSwitch is on.
                // Every other process skips both the cached value and the scheduled refresh.
                if (isMainProcess && dnsSwitch) {
                    // 先加载缓存
                    val ip = KeyValueStore.getDefault().getString("longlink_ip_config", "")
                    // A missing stored value comes back as the "" default and skips parsing, so
                    // the scheduled refresh is the only source of addresses.
                    if (!ip.isNullOrEmpty()) {
                        LongLinkDNS.parseConfigResponse(ip, true)
                        LongLinkDNS.updateServerAddress()
                    }
                    // 再尝试获取
                    LongLinkDNS.scheduleRefresh(dnsDelayTime, true)

                    // Adds a trigger to the shared listener list that onAppStatusChanged walks on
                    // every foreground change.
                    ForegroundListeners.listeners.add(ForegroundDnsTrigger())
                }
            }


            // 是否已有longlink独立进程在运行
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // runningAppProcesses may be null; the ?: false treats that as no separate process
            // running. The match uses the same longlinkNew suffix as isLongLinkProcess.
            val longLinkRun = activityManager.runningAppProcesses?.any {
                it.processName.endsWith("longlinkNew")
            } ?: false
            // Only a process that is not itself the long-link process delegates. Setting
            // longLinkProcessExists makes NetworkStateListener, ConnectivityCallback and
            // onAppStatusChanged stop calling the local LongLink. In every other case, including
            // inside the long-link process, Mars and LongLink start here.
            if (longLinkRun && !GlobalConfig.isLongLinkProcess) {
                longLinkProcessExists.set(true)
                LongLinkProxy.init(context)
            } else {
                // init mars
                Logger.info("LongLink/$TAG", "init Mars.")
                try {
                    // A failed load is caught and ignored, so initialization goes on without the
                    // logging library.
                    System.loadLibrary("marsxlog")
                } catch (e: Throwable) {
                }
                val processName = getCurrentProcessName(context)
                var logPrefix: String? = null
                // Log prefix: an empty or null process name falls back to the package name plus
                // the pid, e.g. "com.example_1234". Otherwise colons become underscores, so
                // "com.example:longlinkNew" becomes "com.example_longlinkNew".
                if (TextUtils.isEmpty(processName)) {
                    logPrefix = context.packageName + "_" + android.os.Process.myPid()
                } else if (processName != null) {
                    logPrefix = processName.replace(':', '_')
                }
                val logDir = File(context.filesDir, "longlink_log")
                // Both paths sit under filesDir/longlink_log and carry the prefix, so each process
                // gets its own files, e.g. com.example_longlinkNew_longlink_log.
                val cachePath = File(logDir, logPrefix + "_longlink_log_cache").absolutePath
                val logPath = File(logDir, logPrefix + "_longlink_log").absolutePath
                with(GlobalConfig) {
                    Xlog.setMaxAliveTime(longLinkConfig.xLogMaxAliveTime)
                    Xlog.setMaxFileSize(longLinkConfig.xLogMaxFileSize)
                    // With logcat output enabled, the level argument is forced to 0 and the mode
                    // argument becomes 1. Otherwise the configured xLogLevel and mode 0 are used.
                    Xlog.appenderOpen(
                        if (longLinkConfig.xLogShowToLogcat) 0 else longLinkConfig.xLogLevel,
                        if (longLinkConfig.xLogShowToLogcat) 1 else 0,
                        cachePath,
                        logPath,
                        logPrefix,
                        longLinkConfig.xLogCacheDays,
                        "1f321d052112b9abde943dc17550fc5643ff3fa94edc8dd87c2c2ceaf65db818c5d7fcae17a392911e5375dd3348d1c1fbb44fa4ceffbb111036d55f3abebe93"
                    )
                    Xlog.setConsoleLogOpen(longLinkConfig.xLogShowToLogcat)
                }
                // The AppLogic callback is set before Mars.init is called, and Mars receives a
                // Handler bound to the main looper.
                AppLogic.setCallBack(LongLinkCallback(context))
                Mars.init(context, Handler(Looper.getMainLooper()))
                try {
                    // This library is loaded after Mars.init and before LongLink.init; a load
                    // failure is ignored here as well.
                    System.loadLibrary("xhslonglink")
                } catch (e: Throwable) {
                }

                //初始化longlink
                LongLink.init()
            }

            with(GlobalConfig) {

                // 网络状态监听：开关打开时使用NetworkMonitor，否则使用NetworkChangeReceiver
                if (longLinkConfig.fixNetworkListener) {
                    // With fixNetworkListener on, the monitor is kept in networkMonitor and
                    // reports to NetworkStateListener. On API 23 (M) only, it listens through a
                    // CONNECTIVITY_ACTION receiver; on every other level it uses a requestNetwork
                    // callback.
                    val monitor = NetworkMonitor(context, NetworkStateListener)
                    networkMonitor = monitor
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                        monitor.receiver = ConnectivityReceiver(monitor)
                        context.registerReceiver(
                            monitor.receiver,
                            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
                        )
                    } else {
                        monitor.callback = NetworkCallback(monitor)
                        // A request with several transport types matches a network that has any
                        // one of them, so changes on cellular, Wi-Fi, Bluetooth, Ethernet or VPN
                        // all reach the callback.
                        val builder = NetworkRequest.Builder()
                            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                            .addTransportType(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                            .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                            .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
                        // Newer transport types are added only on API levels that define them, and
                        // each addition is wrapped so an exception does not stop the setup.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            try {
                                builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI_AWARE)
                            } catch (e: Exception) {
                            }
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                            try {
                                builder.addTransportType(NetworkCapabilities.TRANSPORT_LOWPAN)
                            } catch (e: Exception) {
                            }
                        }
                        // The monitor's connectivityManager is nullable; when it is null, no
                        // request is made and no callback is registered.
                        monitor.connectivityManager?.requestNetwork(builder.build(), monitor.callback)
                    }
                } else {
                    // 注册监听器
                    NetworkChangeReceiver.run {
                        // Fallback path: one ConnectivityCallback instance is stored as
                        // NetworkChangeReceiver's listener and is also wrapped in
                        // NetworkChangeCallback for requestNetwork.
                        val connectivityCallback = ConnectivityCallback()
                        listener = connectivityCallback
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                            try {
                                // The receiver is unregistered first, with errors ignored, so it
                                // is not registered twice. Android throws when unregistering a
                                // receiver that is not registered, and that error is discarded
                                // here.
                                context.unregisterReceiver(receiver)
                            } catch (e: Exception) {
                            }
                            context.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
                        } else {
                            val connectivityManager = context.getSystemService(
                                Context.CONNECTIVITY_SERVICE
                            ) as ConnectivityManager
                            val builder = NetworkRequest.Builder()
                                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                                .addTransportType(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                                .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                                .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                try {
                                    builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI_AWARE)
                                } catch (e: Exception) {
                                }
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                                try {
                                    builder.addTransportType(NetworkCapabilities.TRANSPORT_LOWPAN)
                                } catch (e: Exception) {
                                }
                            }
                            val instance = NetworkChangeCallback(connectivityCallback)
                            // If requestNetwork throws, setup falls back to the
                            // CONNECTIVITY_ACTION receiver, after the same guarded unregister.
                            try {
                                connectivityManager.requestNetwork(
                                    builder.build(),
                                    instance
                                )
                            } catch (e: Exception) {
                                try {
                                    context.unregisterReceiver(receiver)
                                } catch (e: Exception) {
                                }
                                context.registerReceiver(
                                    receiver,
                                    IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
                                )
                            }
                        }
                    }
                }
            }

            // The lifecycle observer is added only in the main process. The add is posted to the
            // main looper because run() may be on another thread, and ProcessLifecycleOwner's
            // lifecycle must be observed from the main thread.
            if (isMainProcess) {
                // 注册前后台切换监听
                Handler(Looper.getMainLooper()).post {
                    ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver())
                }
            }

            with(GlobalConfig) {
                // Outside the long-link process, LongLinkStatusDispatcher becomes LongLink's
                // listener. A positive startSubProcessDelayTime schedules LongLinkProxy.init after
                // that many units; zero or a negative value schedules nothing.
                if (!isLongLinkProcess) {
                    // 注册通道监听器
                    LongLink.registerListener(LongLinkStatusDispatcher.INSTANCE)


                    if (longLinkConfig.startSubProcessDelayTime > 0L) {
                        TaskExecutor.executeDelayed(
                            Runnable {
                                LongLinkProxy.init(context)
                            }, longLinkConfig.startSubProcessDelayTime
                        )
                    }
                }
            }

            // initFinished is set only after every step above. Since initialized is already true,
            // postTask runs new tasks directly from here on instead of caching them.
            initFinished.set(true)

            Logger.info("LongLink/$TAG", "init finished")

            TaskExecutor.execute(InitFinishedTask)
        }
    }

    /**
     * Finds this process's name by matching myPid in the running-process list. It returns null
     * when the list is null or empty, or when no entry matches.
     */
    private fun getCurrentProcessName(context: Context): String? {
        val myPid = android.os.Process.myPid()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processes = activityManager.runningAppProcesses
        if (processes.isNullOrEmpty()) {
            return null
        }
        return processes.firstOrNull { it.pid == myPid }?.processName
    }

    /**
     * Turns process-wide start and stop events into foreground and background updates. They go
     * through postTask, so they follow the same caching rule as other tasks.
     */
    class AppLifecycleObserver : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onForeground() {
            LongLinkGlobal.postTask(ForegroundStatusTask)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onBackground() {
            LongLinkGlobal.postTask(BackgroundStatusTask)
        }

        private object ForegroundStatusTask : Runnable {
            override fun run() {
                LongLinkGlobal.onAppStatusChanged(true)
            }
        }

        private object BackgroundStatusTask : Runnable {
            override fun run() {
                LongLinkGlobal.onAppStatusChanged(false)
            }
        }
    }

    /**
     * Used on the NetworkMonitor path. It forwards availability to the local LongLink only inside
     * the long-link process or when no separate long-link process was detected; otherwise the
     * change is only logged.
     */
    private object NetworkStateListener : Function1<Boolean, Unit> {
        override fun invoke(available: Boolean) {
            Logger.info("LongLink/${LongLinkGlobal.TAG}", "network state changed: $available")
            if (GlobalConfig.isLongLinkProcess || !LongLinkGlobal.longLinkProcessExists.get()) {
                LongLink.networkStatusChange(available)
            }
        }
    }

    /**
     * Same routing as NetworkStateListener, written as two branches: the long-link process always
     * forwards, and any other process forwards only while longLinkProcessExists is false.
     */
    private class ConnectivityCallback : NetworkChangeReceiver.ConnectivityListener {
        override fun onConnectivityChanged(available: Boolean) {
            if (GlobalConfig.isLongLinkProcess) {
                LongLink.networkStatusChange(available)
            } else if (!LongLinkGlobal.longLinkProcessExists.get()) {
                LongLink.networkStatusChange(available)
            }
        }
    }
}
