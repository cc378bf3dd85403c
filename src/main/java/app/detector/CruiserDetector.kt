/*
 * Keeps periodic network probes in step with connectivity. scheduleProbes arms a one-shot check
 * and, depending on the current transport, one fixed-delay probe task for either mobile or Wi-Fi.
 * A recovery callback registered at construction cancels both probe tasks and schedules again, and
 * reschedule restarts only the check. All timings come from cruiserDetectorConfig and are in
 * seconds.
 */
package app.detector

import androidx.camera.core.ScheduledPairTask
import androidx.camera.core.DispatchRunnable2
import app.dispatch.ImageSaveTask
import app.executor2.SkynetExecutors
import app.network3.NetRecoverProviderImpl
import app.recover.RecoverCallback
import app.threadpool2.ScheduledManagedTask
import com.lorvodex.utils.XYUtilsCenter
import java.util.concurrent.TimeUnit
import net.telrerix.NetworkState
import network.intercept.StreamingEvents
import network.intercept.StreamingTracker

/**
 * 巡航检测
 *
 */
class CruiserDetector : StreamingEvents.RescheduleListener {
    val scheduler = SkynetExecutors.scheduler
    var mobileTask: ScheduledManagedTask<*>? = null
    var wifiTask: ScheduledManagedTask<*>? = null
    var checkTask: ScheduledManagedTask<*>? = null

    init {
        NetRecoverProviderImpl.INSTANCE.addListener(object : RecoverCallback {
            override fun onRecover(
                oldState: NetworkState,
                newState: NetworkState,
            ) {
                // Both probe tasks are cancelled before scheduleProbes checks enablement and
                // foreground state. A recovery while disabled or in the background therefore
                // leaves no probe task running.
                mobileTask?.cancel(true)
                wifiTask?.cancel(true)
                scheduleProbes()
            }

        })
    }

    fun scheduleProbes() {
        val config = StreamingTracker.config.cruiserDetectorConfig
        if (!config.cruiserDetectorEnable) return
        if(!XYUtilsCenter.isAppForeground()) return
        scheduleCheck()
        // Mobile wins when both transports report true. A null result counts as false, and a
        // non-positive interval skips that transport.
        if (NetRecoverProviderImpl.INSTANCE.isMobile() == true && config.mobileInterval > 0) {
            mobileTask = scheduler.scheduleWithFixedDelay(
                ImageSaveTask(
                    14,
                    config,
                    this
                ) as Runnable,
                config.mobileDelayTime,
                config.mobileInterval,
                TimeUnit.SECONDS
            )
        } else if (NetRecoverProviderImpl.INSTANCE.isWifi() == true && config.wifiInterval > 0) {
            wifiTask = scheduler.scheduleWithFixedDelay(
                ScheduledPairTask(
                    14,
                    config,
                    this
                ) as Runnable,
                config.wifiDelayTime,
                config.wifiInterval,
                TimeUnit.SECONDS
            )
        }
    }

    fun scheduleCheck() {
        val config = StreamingTracker.config.cruiserDetectorConfig
        if (!config.cruiserDetectorEnable || config.checkDelayTime <= 0) return
        // Cancelling the previous check first keeps only one check pending at a time.
        checkTask?.cancel(true)
        checkTask = scheduler.schedule(
            DispatchRunnable2(
                15,
                config,
                this
            ) as Runnable, config.checkDelayTime, TimeUnit.SECONDS
        )
    }

    /**
     * This listener callback restarts only the check task; the mobile and Wi-Fi probe tasks are
     * left as they are.
     */
    override fun reschedule() {
        scheduleCheck()
    }

}
