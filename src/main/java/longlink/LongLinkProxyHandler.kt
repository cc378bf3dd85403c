/*
 * Handler callback that runs long-link proxy steps chosen by message code, catching and logging
 * any Throwable so nothing reaches the looper. Code 0 starts the service. Code 1 passes the
 * IBinder in msg.obj to handleServiceReady. Code 2 calls processTasks, code 3
 * onStartServiceTimeout and code 4 handleServiceDisconnected. Any other code is ignored, yet it is
 * still reported as handled because the method returns true for every message.
 */
package longlink

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.SystemClock
import app.log.AppLog
import com.lorvodex.longlink.GlobalContext
import com.lorvodex.longlink.service.LongLinkService

class LongLinkProxyHandler : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            0 -> {
                try {
                    // Only an explicit false binds the remote LongLinkService; any other value
                    // goes to startService.
                    if (GlobalContext.longLinkConfig.useLocalService == false) {
                        LongLinkProxy.bindStartMs = SystemClock.elapsedRealtime()
                        AppLog.logInfo("LongLink/LongLinkProxy", "ready to start service")
                        // LongLinkProxy itself serves as the ServiceConnection, and
                        // BIND_AUTO_CREATE creates the service if it isn't running.
                        val bindServiceRes = LongLinkProxy.appContext.bindService(
                            Intent(
                                LongLinkProxy.appContext, LongLinkService::class.java
                            ), LongLinkProxy, Context.BIND_AUTO_CREATE
                        )
                        // A false result means no binding was made, so another start is scheduled;
                        // the result is logged either way.
                        if (!bindServiceRes) LongLinkProxy.scheduleStartService(true)
                        AppLog.logInfo("LongLink/LongLinkProxy", "bind service res: $bindServiceRes")
                    } else {
                        LongLinkProxy.startService()
                    }
                } catch (e: Throwable) {
                    AppLog.logError("LongLink/LongLinkProxy", "startService", e)
                }
            }

            1 -> {
                try {
                    // An obj that isn't an IBinder throws ClassCastException here, and the catch
                    // logs it.
                    LongLinkProxy.handleServiceReady(msg.obj as IBinder)
                } catch (e: Throwable) {
                    AppLog.logError("LongLink/LongLinkProxy", "serviceReady", e)
                }
            }

            2 -> {
                try {
                    LongLinkProxy.processTasks()
                } catch (e: Throwable) {
                    AppLog.logError("LongLink/LongLinkProxy", "starProcessTask", e)
                }
            }

            3 -> {
                try {
                    LongLinkProxy.onStartServiceTimeout()
                } catch (e: Throwable) {
                    AppLog.logError("LongLink/LongLinkProxy", "startServiceTimeout", e)
                }
            }

            4 -> {
                try {
                    LongLinkProxy.handleServiceDisconnected()
                } catch (e: Throwable) {
                    AppLog.logError("LongLink/LongLinkProxy", "serviceDisconnected", e)
                }
            }
        }
        return true
    }

}
