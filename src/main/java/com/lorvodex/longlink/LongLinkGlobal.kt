/*
 * Holds process-wide long-link state and the entry points around initialization. init submits
 * InitTask at most once. postTask keeps tasks in a capped list until both init flags are set, then
 * runs them on TaskExecutor. onAppStatusChanged passes foreground changes to the listeners and
 * then to either the separate process or the local LongLink. InitTask sets the shared flags
 * longLinkProcessExists and initFinished.
 */
package com.lorvodex.longlink

import android.content.Context
import com.lorvodex.longlink.message.RecvMessageProfile
import com.lorvodex.longlink.message.SendMessageProfile
import app.network4.MonitorReporter
import java.util.concurrent.atomic.AtomicBoolean
import app.longlink.send.LongLinkConfig
import app.connect.LoginListener
import longlink.LongLinkProxy
import app.network4.ForegroundListeners
import pl.NetworkMonitor
import app.lookup.TaskExecutor
import logging.Logger

object LongLinkGlobal {
    internal const val TAG = "LongLinkGlobal"

    private var appForeground = AtomicBoolean(false)

    private val initialized = AtomicBoolean(false)

    internal val initFinished = AtomicBoolean(false)

    /**
     * Guarded by synchronizing on the list itself. It holds at most 100 tasks; later tasks are
     * dropped while it is full.
     */
    internal val cacheTaskList = ArrayList<Runnable>()

    // 是否在独立进程已经存在longlink
    internal val longLinkProcessExists = AtomicBoolean(false)

    internal var networkMonitor: NetworkMonitor? = null

    /**
     * Registered listeners are told first. Then the state goes to the separate process's service
     * as setDebugMode when that process exists, and to the local LongLink otherwise. A null
     * service means the call is skipped.
     */
    @JvmStatic
    fun onAppStatusChanged(foreground: Boolean) {
        appForeground.set(foreground)

        // 业务监听器
        for (listener in ForegroundListeners.listeners) {
            listener.onForegroundChanged(foreground)
        }

        // 独立进程
        if (longLinkProcessExists.get()) {
            LongLinkProxy.service?.setDebugMode(foreground)
        } else {
            LongLink.appStatusChange(foreground)
        }
    }

    fun registerListener(tunnelName: String, listener: LoginListener) {
        // An empty tunnel name is ignored. Registration itself runs later as a task, subject to
        // postTask's caching.
        if (tunnelName.isNotEmpty()) {
            postTask(RegisterListenerTask(tunnelName, listener))
        }
    }

    @JvmStatic
    fun reportMessageProfile(code: String, send: SendMessageProfile, recv: RecvMessageProfile?) {
        // Round-trip time is end minus start, cut to Int. Size comes from extraInfo["size"], e.g.
        // "512" gives 512, and stays 0 when recv, its map or the entry is missing. The timing
        // fields are written into recv's own map.
        val roundTripTime = (send.endTime - send.startTime).toInt()
        var size = 0
        val extraInfo = recv?.extraInfo
        if (recv != null && null != extraInfo) {
            size = extraInfo["size"]?.toInt() ?: 0
            extraInfo["aidl_service_send_time"] = recv.aidlServiceSendTime.toString()
            extraInfo["aidl_service_recv_time"] = recv.aidlServiceRecvTime.toString()
            extraInfo["start_time"] = send.startTime.toString()
            extraInfo["end_time"] = send.endTime.toString()
            extraInfo["is_sub_process"] = send.isSubProcess.toString()
        }
        // Nothing is reported when no reporter is registered. A missing extraInfo is sent as a new
        // empty map.
        MonitorReporter.listener?.run {
            this.onReport(code, 0, roundTripTime, size, extraInfo ?: HashMap())
        }
    }

    /***
     * 执行主任务
     * 初始化完成前，任务先放入cacheTaskList（最多100个）
     */
    fun postTask(task: Runnable) {
        // Once both flags are set, the lock is skipped. Inside the lock the flags are checked
        // again, so a task that arrives while initialization completes is run rather than cached.
        if (!initialized.get() || !initFinished.get()) {
            synchronized(cacheTaskList) {
                if (initialized.get() && initFinished.get()) {
                    TaskExecutor.execute(task)
                } else {
                    val cacheSize = cacheTaskList.size
                    // Example: with 100 tasks already cached, the new task is dropped without a
                    // log line.
                    if (cacheSize < 100) {
                        Logger.info("LongLink/$TAG", "checkInit: put cacheTaskList size: $cacheSize")
                        cacheTaskList.add(task)
                    }
                }
            }
        } else {
            TaskExecutor.execute(task)
        }
    }

    fun init(context: Context, info: LongLinkInitInfo) {

        // compareAndSet lets only the first caller submit InitTask; every later call only logs.
        if (initialized.compareAndSet(false, true)) {
            TaskExecutor.execute(InitTask(context, info))
        } else {
            Logger.info("LongLink/$TAG", "already initialized")
        }
    }

    abstract class LongLinkInitInfo {

        abstract fun getDeviceConfig(): LongLinkConfig

        abstract fun getAppInfo(): AppInfo

        abstract fun getLoginInfo(): LoginInfo

        /**
         * Returns an empty list unless a subclass overrides it for the given host.
         */
        open fun getIpList(host: String?): ArrayList<String>? {
            return ArrayList()
        }

    }


}
