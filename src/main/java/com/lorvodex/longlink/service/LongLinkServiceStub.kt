/*
 * Implements the IService Binder interface for client processes. Most incoming calls are wrapped
 * in a task and handed to LongLinkManager.submitTask rather than being acted on directly. Client
 * TunnelStatusListener objects live in the listeners map, and the LongLink status listener
 * registered in init fans every status event out to all of them while holding that map's lock.
 * Outgoing messages pass through sendMessage, which stamps a receive time and wraps the client's
 * Callback2 in a SendResultCallback. That callback adds a service send time and logs
 * RemoteException instead of rethrowing it.
 */
package com.lorvodex.longlink.service

import android.content.Context
import android.os.IBinder
import android.os.RemoteException
import android.os.SystemClock
import androidx.camera.core.PostedTripleTask
import app.log.AppLog
import longlink.bridge.AppStatusTask
import longlink.bridge.BinderLinkTask
import longlink.bridge.ChangeServerAddressTask
import longlink.bridge.StartBizTask
import com.sellafen.slytherin.biz_common.fragment.collection.SwitchRunnable
import com.lorvodex.longlink.AppInfo
import com.lorvodex.longlink.Callback2
import com.lorvodex.longlink.GlobalContext
import com.lorvodex.longlink.InitInfo
import com.lorvodex.longlink.LongLink
import com.lorvodex.longlink.IService
import com.lorvodex.longlink.LoginInfo
import com.lorvodex.longlink.IMessageReceiver
import com.lorvodex.longlink.Monitor
import com.lorvodex.longlink.IRoomStatusListener
import com.lorvodex.longlink.TunnelStatusListener
import com.lorvodex.longlink.callback.Callback
import com.lorvodex.longlink.client.ClientInfoProvider2
import com.lorvodex.longlink.message.BaseSendMessage
import com.lorvodex.longlink.message.JoinOrLeaveMessage
import com.lorvodex.longlink.message.LoginMessage
import com.lorvodex.longlink.message.LogoutMessage
import com.lorvodex.longlink.message.Result
import com.lorvodex.longlink.message.TagMessage
import com.lorvodex.longlink.message.UpMessage
import app.task2.DispatchTask
import app.longlink.send.LongLinkConfig
import app.longlink.send.LongLinkManager
import app.network4.MonitorListener
import app.tasks2.TaskRunnable
import ui.bridge.DispatchRunnable

class LongLinkServiceStub(val context: Context) : IService.Stub() {

    @JvmField
    val logTag = "LongLinkServiceStub"

    /**
     * Code that changes this map should lock on it, as the broadcast loops in init do, so that
     * iteration never overlaps a modification.
     */
    @JvmField
    val listeners = HashMap<Int, TunnelStatusListener>()
    val addressCache: HashMap<Int, ArrayList<String>> = HashMap()

    /**
     * Registered once per stub. Each event reaches every listener in the map at that moment. A
     * RemoteException from one client is logged and the loop continues, but any other exception
     * ends delivery of that event.
     */
    init {
        LongLink.registerListener(object : LongLink.LongLinkStatusListener {

            override fun onConnectionStatusChange(userId: String, status: Int) {
                synchronized(listeners) {
                    listeners.values.forEach {
                        try {
                            it.onConnectionStatusChange(userId, status)
                        } catch (e: RemoteException) {
                            AppLog.logError("LongLink/$logTag", "onConnectionStatusChange", e)
                        }
                    }
                }
            }

            override fun onKickOut(userId: String) {
                synchronized(listeners) {
                    listeners.values.forEach {
                        try {
                            it.onKickOut(userId)
                        } catch (e: RemoteException) {
                            AppLog.logError("LongLink/$logTag", "onKickOut", e)
                        }
                    }
                }
            }

            override fun onLoginStatusChange(userId: String, status: Int) {
                synchronized(listeners) {
                    listeners.values.forEach {
                        try {
                            it.onLoginStatusChange(userId, status)
                        } catch (e: RemoteException) {
                            AppLog.logError("LongLink/$logTag", "onLoginStatusChange", e)
                        }
                    }
                }
            }

            override fun onNetworkDetectResult(result: Boolean) {
                synchronized(listeners) {
                    listeners.values.forEach {
                        try {
                            it.onNetworkDetectResult(result)
                        } catch (e: RemoteException) {
                            AppLog.logError("LongLink/$logTag", "onNetworkDetectResult", e)
                        }
                    }
                }
            }

            override fun onServerTimeChange(uid: String, serverTime: Long) {
                synchronized(listeners) {
                    listeners.values.forEach {
                        try {
                            it.onServerTimeChange(uid, serverTime)
                        } catch (e: RemoteException) {
                            AppLog.logError("LongLink/$logTag", "onServerTimeChange", e)
                        }
                    }
                }
            }
        })
    }

    /**
     * Always queues the BinderLinkTask first. The rest runs only when InitInfo reports ready; a
     * not-ready InitInfo gets just the link task.
     */
    override fun registerCallbacks(pid: Int, initInfo: InitInfo, callback: TunnelStatusListener?, monitor: Monitor?, binder: IBinder?) {
        LongLinkManager.submitTask(BinderLinkTask(this, binder, pid, callback))

        if (initInfo.isReady()) {
            val serviceInfo = ServiceInfoProvider(initInfo, this)
            // Checked at call time. A later client registering after the manager is already
            // initialised takes the update branch instead of calling init again.
            if (LongLinkManager.initialized.get()) {
                AppLog.logInfo("LongLink/$logTag", "longlink process live")
                LongLinkManager.submitTask { GlobalContext.updateInitInfo(serviceInfo) }
            } else {
                LongLinkManager.init(context, serviceInfo)
            }

            // The monitor is wired in only when it is non-null, via a DispatchTask that wraps
            // ReportCallback.
            if (initInfo.isReady() && monitor != null) {
                val reportCallback = ReportCallback(monitor, this)
                LongLinkManager.submitTask(DispatchTask(reportCallback, 16))
            }
        }
    }

    /**
     * Adapts InitInfo for LongLinkManager. Each getter logs a RemoteException and returns an empty
     * default, such as an empty list or a default LongLinkConfig(), instead of throwing.
     */
    class ServiceInfoProvider(val initInfo: InitInfo, val stub: LongLinkServiceStub) : LongLinkManager.AppEnvironment() {
        override fun getIds(key: String): java.util.ArrayList<String> {
            return try {
                initInfo.getStringList(key) as ArrayList<String>
            } catch (e: RemoteException) {
                AppLog.logError("LongLink/${stub.logTag}", "getAddress", e)
                ArrayList()
            }
        }

        override fun getAppInfo(): AppInfo {
            return try {
                initInfo.appInfo
            } catch (e: RemoteException) {
                AppLog.logError("LongLink/${stub.logTag}", "getAppInfo", e)
                AppInfo()
            }
        }

        override fun getSessionConfig(): LongLinkConfig {
            return try {
                // The raw config is logged before parsing, so it shows up in the log even when
                // parsing fails.
                AppLog.logInfo("LongLink/${stub.logTag}", "longlink config ${initInfo.config}")
                LongLinkConfig.Parser2.parse(initInfo.config)
            } catch (e: RemoteException) {
                AppLog.logError("LongLink/${stub.logTag}", "getConfig", e)
                LongLinkConfig()
            }
        }

        override fun getLoginInfo(): LoginInfo {
            return try {
                initInfo.loginInfo
            } catch (e: RemoteException) {
                AppLog.logError("LongLink/${stub.logTag}", "getLoginInfo", e)
                LoginInfo()
            }
        }
    }

    /**
     * Forwards each report from the link layer to the client's Monitor. If the client process is
     * gone, the report is dropped with only a log entry.
     */
    class ReportCallback(val monitor: Monitor, val stub: LongLinkServiceStub) : MonitorListener {
        override fun onReport(timer: String, result: Int, extra: Int, cost: Int, payload: Map<String, String>) {
            try {
                monitor.report(timer, result, extra, cost, payload)
            } catch (e: RemoteException) {
                AppLog.logError("LongLink/${stub.logTag}", "report failed", e)
            }
        }
    }

    /**
     * Like the other IService calls below, this only submits a task. Nothing is reported back to
     * the caller from here.
     */
    override fun setDebugMode(debug: Boolean) {
        LongLinkManager.submitTask(AppStatusTask(debug))
    }

    override fun setUserInfo(serverId: Int, host: String?, ip: String?, port: Int, ips: MutableList<String>?, encryptId: String?) {
        LongLinkManager.submitTask(ChangeServerAddressTask(serverId, host, ip, port, ips, encryptId))
    }

    /**
     * The arguments, this stub and the caller's pid are passed to StartBizTask unchanged; none of
     * them is null-checked here.
     */
    override fun connect(userId: String?, receiver: IMessageReceiver?, roomStatusListener: IRoomStatusListener?, clientInfo: ClientInfoProvider2?, callback: Callback2?, pid: Int) {
        LongLinkManager.submitTask(StartBizTask(this, userId, pid, receiver, roomStatusListener, clientInfo, callback))
    }

    override fun setMonitor(monitor: Monitor?) {
        LongLinkManager.submitTask(TaskRunnable(24, monitor, this))
    }

    /**
     * Not an IService override. joinOrLeave and logout reach it from queued tasks, and both of its
     * result paths go through SendResultCallback.
     */
    fun sendMessage(msg: BaseSendMessage, callback: Callback2) {
        // elapsedRealtime is monotonic since boot, so comparing it with the later
        // aidlServiceSendTime is unaffected by wall-clock changes.
        msg.profile.aidlServerRecvTime = SystemClock.elapsedRealtime()
        val sendCallback = SendResultCallback(msg, callback, this)
        LongLink.send(msg, sendCallback)
    }

    /**
     * The casts run inside the task, so a null msg or callback fails when the task runs, not when
     * joinOrLeave is called.
     */
    override fun joinOrLeave(msg: JoinOrLeaveMessage?, callback: Callback2?) {
        // Queued like login(): the task sends the message through sendMessage.
        LongLinkManager.submitTask { sendMessage(msg as JoinOrLeaveMessage, callback as Callback2) }
    }

    /**
     * Unlike joinOrLeave and logout, login is queued as a PostedTripleTask carrying this stub, the
     * message and the callback, not as a lambda that calls sendMessage.
     */
    override fun login(msg: LoginMessage?, callback: Callback2?) {
        LongLinkManager.submitTask(PostedTripleTask(7, this, msg, callback))
    }

    /**
     * Follows the joinOrLeave pattern: the unchecked casts happen only when the queued lambda
     * runs.
     */
    override fun logout(msg: LogoutMessage?, callback: Callback2?) {
        LongLinkManager.submitTask { sendMessage(msg as LogoutMessage, callback as Callback2) }
    }

    /**
     * Bridges the link layer's Callback to the client's Callback2. It keeps msg so the receive
     * time stamped in sendMessage can be copied onto the result.
     */
    class SendResultCallback(val msg: BaseSendMessage, val callback: Callback2, val stub: LongLinkServiceStub) : Callback {
        override fun onFailed(code: Int, message: String) {
            try {
                callback.onFailed(code, message)
            } catch (e: RemoteException) {
                AppLog.logError("LongLink/${stub.logTag}", "failed callback", e)
            }
        }

        /**
         * Both stamps use elapsedRealtime. For example, a receive time of 5000 and a send time of
         * 5040 mean 40 ms passed between the request reaching the stub and its result being handed
         * back.
         */
        override fun onSuccess(result: Result) {
            try {
                result.profile.aidlServiceRecvTime = msg.profile.aidlServerRecvTime
                result.profile.aidlServiceSendTime = SystemClock.elapsedRealtime()
                callback.onSuccess(result)
            } catch (e: RemoteException) {
                AppLog.logError("LongLink/${stub.logTag}", "success callback", e)
            }
        }
    }

    /**
     * Tag and upload requests follow the login pattern. Each is queued in its own task type
     * together with this stub, the message and the callback.
     */
    override fun sendTag(msg: TagMessage?, callback: Callback2?) {
        LongLinkManager.submitTask(SwitchRunnable(5, this, msg, callback))
    }

    override fun uploadMessage(msg: UpMessage?, callback: Callback2?) {
        LongLinkManager.submitTask(DispatchRunnable(6, this, msg, callback))
    }

    companion object {
        const val defaultCode = 0
    }
}
