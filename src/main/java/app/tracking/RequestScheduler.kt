/*
 * Runs make-up location requests on a dedicated HandlerThread. scheduleMakeUp posts a
 * TargetActionTask onto that thread only when retries are enabled and an event time exists. The
 * static makeUpRequest passes several state checks before asking the client for a location with a
 * timeout, and only logs on failure.
 */
package app.tracking

import android.os.Handler
import android.os.HandlerThread
import androidx.activity.TargetActionTask
import app.location.LocationManager2
import app.log.AppLog
import com.lorvodex.utils.XYUtilsCenter
import lang.SynchronizedLazy

class RequestScheduler {
    @JvmField
    val threadLazy: SynchronizedLazy<Thread> = SynchronizedLazy {
        // The thread is started inside the initializer, so the looper that handlerLazy asks for
        // belongs to a running thread.
        HandlerThread("MakeUperThread").apply(Thread::start)
    }

    @JvmField
    val handlerLazy: SynchronizedLazy<Handler> = SynchronizedLazy {
        Handler((threadLazy.value as HandlerThread).looper) }

    fun scheduleMakeUp() {

        // Skips while retry is off or lastEventTime is still -1.
        if (!LocationState.config
                .getEnableRetry()
            || LocationState.lastEventTime < 0) {
            return
        }
        handlerLazy.value.post(TargetActionTask(this, 25))
    }

    companion object {
        @JvmStatic
        fun makeUpRequest() {
            // 初始化状态检查
            if (!LocationState.initialized) return

            // 位置服务状态检查
            if (!LocationState.locationEnabled) return

            // 前台状态检查
            if (!XYUtilsCenter.isAppForeground()) return

            // 位置可用性检查
            val client = LocationState.locationClient!!
            // Both !! throw NullPointerException if the client or application is still unset once
            // the flag and foreground checks pass.
            if (!client.isAvailable(LocationState.application!!)) return
            AppLog.logInfo(
                "LBS", "makeUpRequest"
            )
            LocationManager2.LocationRequestDefaults.requestLocationWithTimeout(
                client, 3,
                0L, LocationManager2.LocationCallback { AppLog.logInfo("LBS", "makeUpRequest failed") }, 10
            )
        }

    }
}
