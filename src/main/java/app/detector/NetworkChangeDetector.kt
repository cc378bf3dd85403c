/*
 * Reports a NetworkChange event when connectivity recovers to a connected state, throttled by a
 * minimum interval. The recovery callback registered at construction drives checkNetworkChange,
 * which tracks synchronously on the caller's thread.
 */
package app.detector

import android.os.SystemClock
import app.network3.NetRecoverProviderImpl
import app.recover.RecoverCallback
import com.lorvodex.utils.XYUtilsCenter
import net.telrerix.NetworkState
import network.intercept.StreamingTracker

/**
 * 网络变化检测
 *
 */
class NetworkChangeDetector {
    @Volatile
    var lastTriggerTime: Long = -1 //上次触发时间

    init {
        NetRecoverProviderImpl.INSTANCE.addListener(object : RecoverCallback {
            override fun onRecover(oldState: NetworkState, newState: NetworkState) {
                // Only an explicit false skips the check; a null isConnected still runs it.
                if (newState.isConnected == false) return  //断网时不检测
                checkNetworkChange()
            }

        })
    }

    fun checkNetworkChange() {
        val config = StreamingTracker.config.networkChangeDetectorConfig
        if (!config.networkChangeDetectorEnable) return
        if(!XYUtilsCenter.isAppForeground()) return
        val current = SystemClock.elapsedRealtime()
        // The comparison is strictly greater: with interval 30000 and a last trigger at 100000, a
        // current time of 125000 skips, while 131000 triggers.
        if (current - lastTriggerTime > config.interval) {
            lastTriggerTime = current
            StreamingTracker.track(
                "NetworkChange",
                config.congestion
            )
        }
    }

}
