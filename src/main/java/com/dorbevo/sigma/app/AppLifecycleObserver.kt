/*
 * Tracks the whole app moving into and out of the foreground. onStart and onStop each set
 * ForegroundState, re-register push info when PushState reports a registration, send a page-view
 * or page-end tracking event, write the last_in_background flag and pass the current user and
 * state to BackgroundRunTracker. onStart records foregroundStartTime, which onStop turns into a
 * session duration, so each stop is meant to follow a start. While logged in with sync enabled,
 * every onStart queues sync work for every SyncScope.
 */
package com.dorbevo.sigma.app

import android.app.Application
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.account3.AccountManager
import app.batman.PushManager
import app.bootstrap2.ExitReasons
import app.storage.KeyValueStore
import app.bootstrap2.DeepLinkType
import app.bootstrap2.IdleStorageHandler
import app.zalnoren.proto.EventType
import app.log.AppLog
import app.log.LogBusiness
import push.PushState
import app.room.UserSyncStore
import app.run2.BackgroundRunTracker
import app.splash.batch.SplashBatchEventReporter
import app.splash.material.SplashMaterialSyncer
import app.state.ForegroundState
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import com.dorbevo.sigma.connect.samsung.sync.SyncScope
import com.dorbevo.sigma.connect.samsung.sync.SyncTrigger
import com.dorbevo.sigma.connect.samsung.sync.SyncWorkRequests
import com.dorbevo.sigma.home.HomeActivity
import com.lorvodex.utils.XYUtilsCenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import run.recovery.ApplicationRunActiveRecovery
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

class AppLifecycleObserver(@JvmField val application: Application) : DefaultLifecycleObserver {

    private val logTag = "appLifeCycle"
    /**
     * Set by the first onStart and never cleared, so the idle handler and the delayed sync are
     * installed at most once per observer instance.
     */
    private var appStarted = false
    /**
     * Stays 0 until the first onStart; a stop before that makes the elapsed time huge, and it is
     * clamped to the two-hour ceiling.
     */
    private var foregroundStartTime = 0L

    override fun onStart(owner: LifecycleOwner) {
        // Counts every foreground entry across all instances, because the counter lives in the
        // companion object.
        startCount.incrementAndGet()
        val activity = XYUtilsCenter.getAppContext()
    
        if (appStarted) {
            AppLog.logDebug(
                LogBusiness.COMMON_LOG,
                logTag,
                "app first start"
            )
        } else {
            appStarted = true
            // The handler is attached to the current thread's message queue, so it is called only
            // when that queue runs out of messages; it receives this observer.
            Looper.myQueue().addIdleHandler(IdleStorageHandler(this))
            // Waits ten seconds off the main thread before syncing the splash manifest, in
            // addition to the immediate sync further down.
            GlobalScope.launch(Dispatchers.IO) {
                delay(10_000L)
                SplashMaterialSyncer.syncManifest()
            }
        }
        // Only a HomeActivity started with a data URI marks this foreground entry as deep-link
        // driven; onStop always clears the flag again.
        if (activity is HomeActivity && activity.intent.data != null) {
            DeepLinkType.Companion.setHasDeepLink(true)
        } else {
            DeepLinkType.Companion.setHasDeepLink(false)
        }
        AppLog.logDebug(
            LogBusiness.COMMON_LOG,
            logTag,
            "isInForeground"
        )
        ForegroundState.isInForeground = true
        if (PushState.registered) {
            AppLog.logDebug("pushManager", "registerTokenByBackground")
            PushManager.registerPushInfoAsync(false, false)
        }
        foregroundStartTime = System.currentTimeMillis()
    
        TrackerFactory.getTracker().track(
            TrackEvent2.EventBuilder().apply {
                eventId = 85567
                category = "app"
                page = "app_page"
                eventType = EventType.PAGE_VIEW
            }
        )
        
        (ExitReasons.configLazy.value as KeyValueStore).putBoolean("last_in_background", false)
        
        // The id is passed only when it is non-blank; a blank id or any throw from AccountManager
        // becomes null, so a failed lookup cannot abort the rest of onStart.
        BackgroundRunTracker.shared.setForeground(
            try {
                AccountManager.getUserId2().takeIf { it.isNotBlank() }
            } catch (e: Throwable) {
                null
            },
            true,
        )
        SplashMaterialSyncer.syncManifest()
        SplashBatchEventReporter.flush()
        // Requires a logged-in user with a non-blank id whose UserSyncStore is enabled; each
        // SyncScope then gets both a one-off FOREGROUND sync and a periodic sync, requested again
        // on every foreground entry.
        if (AccountManager.isLoggedIn()) {
            val syncUserId = AccountManager.getUserId2().takeIf { it.isNotBlank() }
            if (syncUserId != null && UserSyncStore(syncUserId).isEnabled) {
                SyncScope.values().forEach { scope ->
                    SyncWorkRequests.enqueueSync(application, syncUserId, SyncTrigger.FOREGROUND, scope)
                    SyncWorkRequests.enqueuePeriodicSync(application, syncUserId, scope, null)
                }
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        AppLog.logDebug(
            LogBusiness.COMMON_LOG,
            logTag,
            "isInBackground"
        )
        ForegroundState.isInForeground = false
        if (PushState.registered) {
            AppLog.logDebug("pushManager", "registerTokenByBackground")
            PushManager.registerPushInfoAsync(false, false)
        }
        // Clamped to 0..7,200,000 ms: a clock moved backwards gives a negative value that becomes
        // 0, and a five-hour session is reported as two hours.
        val duration = (System.currentTimeMillis() - foregroundStartTime).coerceIn(0L, TimeUnit.HOURS.toMillis(2L))
        TrackerFactory.getTracker().track(
            TrackEvent2.EventBuilder().apply {
                eventId = 85568
                category = "app"
                page = "app_page"
                eventType = EventType.PAGE_END
                property("duration", duration.toString())
            }
        )
        DeepLinkType.Companion.setHasDeepLink(false)
        ApplicationRunActiveRecovery.onBackground()
        (ExitReasons.configLazy.value as KeyValueStore).putBoolean("last_in_background", true)
        // Mirrors the onStart call, with false as the foreground flag.
        BackgroundRunTracker.shared.setForeground(
            try {
                AccountManager.getUserId2().takeIf { it.isNotBlank() }
            } catch (e: Throwable) {
                null
            },
            false,
        )
    }

    companion object {
        /**
         * Shared across all observers and threads; only onStart increments it.
         */
        val startCount = AtomicLong(0)
    }

}
