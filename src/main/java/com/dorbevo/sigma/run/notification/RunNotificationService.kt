package com.dorbevo.sigma.run.notification

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.ServiceCompat
import app.log.AppLog
import app.recovery.CommandResult
import app.recovery.FailureReason
import app.recovery.ResourceKind
import app.transcode.TaskDispatcher
import com.dorbevo.sigma.run.recovery.runtime.RunSuccessfulTerminalHostDirective
import com.dorbevo.sigma.run.recovery.runtime.RunCaptureFailClosedDirective
import run.recovery.ApplicationRunActiveRecovery
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.publish.ProviderFactory
import run.recovery.RecoveryStatus
import kotlin.coroutines.Continuation
import runservice.RunStartDelayer

/**
 * 跑步前台服务：跑步命令（开始/暂停/继续/结束）经 [RunNotificationManager] 下发到这里，
 * 服务以锁屏卡（id 1002）进入前台，并按 [RunExecutionConfig] 持有唤醒锁和静音播放保活。
 */
class RunNotificationService : Service() {

    companion object {
        private const val TAG = "RunNotificationService"

        /** The run card's id; [RunNotificationManager.checkCardRevived] looks for the same id. */
        const val NOTIFICATION_ID = 1002

        /** True from onCreate until onDestroy. */
        @JvmField
        @Volatile
        var isRunning = false
    }

    /** Orders the commands this service receives; each command becomes the current ticket. */
    @JvmField val commandRegistry = HostTransitionSequencer()

    /** The host that takes an adopted host handoff; until one is set a handoff fails. */
    lateinit var hostCallbacks: RunServiceHost

    /** The observed command tasks, the newest being current. */
    val pendingHolder = TaskDispatcher(0)

    @JvmField val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    @Volatile
    @JvmField var destroyed = false

    /** The execution config last received; the controller applies it while a run is active. */
    var wakeLockHandle: RunExecutionConfig? = null

    /** Drives the wake lock and the silent audio from the execution config and the pause state. */
    var notificationController: CaptureCoordinator? = null

    /** The resources held for the run besides the service itself (wake lock, audio). */
    private val activeResources = mutableSetOf<ResourceKind>()

    private val logger = ServiceLogger()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        isRunning = true
        val scheduler = HandlerScheduler(Handler(Looper.getMainLooper()))
        notificationController = CaptureCoordinator(
            WakeLockLeaseManager(AndroidRunWakeLockHandleFactory(this), scheduler, logger, ServiceForegroundReporter(this)),
            SilentAudioController(AndroidRunSilentAudioPlayerFactory(this), scheduler, AudioPlaybackToggle(this), logger, AudioForegroundReporter(this)),
        )
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (destroyed) {
            stopSelfResult(startId)
            return START_NOT_STICKY
        }
        showNotification()
        if (intent == null) {
            recoverSticky(startId)
            return START_STICKY
        }
        val action = intent?.action
        if (action == "com.dorbevo.sigma.run.UPDATE_RUN_STATE") {
            setPaused(intent.getBooleanExtra("extra_is_paused", RunNotificationManager.paused))
            return START_STICKY
        }
        val type = when (action) {
            "com.dorbevo.sigma.run.command.START" -> LifecycleEvent.START
            "com.dorbevo.sigma.run.command.PAUSE" -> LifecycleEvent.PAUSE
            "com.dorbevo.sigma.run.command.RESUME" -> LifecycleEvent.RESUME
            "com.dorbevo.sigma.run.command.STOP" -> LifecycleEvent.STOP
            else -> return START_STICKY
        }
        val command = RunServiceCommand(
            type = type,
            commandId = intent.getStringExtra("extra_run_command_id").orEmpty(),
            clientSessionId = intent.getStringExtra("extra_run_client_session_id").orEmpty(),
            accountIdentity = intent.getStringExtra("extra_run_account_identity").orEmpty(),
        )
        if (!command.isComplete) {
            AppLog.logWarn(TAG, "incomplete run command $action dropped")
            return START_STICKY
        }
        commandRegistry.beginFromCommand(command, startId)
        when (type) {
            LifecycleEvent.START, LifecycleEvent.RESUME, LifecycleEvent.RECOVER -> setPaused(false)
            LifecycleEvent.PAUSE -> setPaused(true)
            LifecycleEvent.STOP -> {
                shutdownWithReason("command_stop")
                dismissNotification(true)
                stopSelfResult(startId)
                return START_NOT_STICKY
            }
            // The service's intent actions never carry the capture lifecycle events.
            else -> Unit
        }
        return START_STICKY
    }

    /**
     * Restarted by the system after the process died (START_STICKY, null intent): the interrupted run
     * is recovered from storage and keeps its card; with no run to recover, this start stops.
     */
    private fun recoverSticky(startId: Int) {
        if (!ApplicationRunActiveRecovery.canRecover()) {
            shutdownWithReason("sticky_no_run")
            dismissNotification(true)
            stopSelfResult(startId)
            return
        }
        scope.launch {
            val outcome = runCatching {
                withContext(Dispatchers.IO) {
                    ApplicationRegistryRunServiceRuntimeBridge.recoverSticky(ProviderFactory(15).invoke() as String)
                }
            }.onFailure { AppLog.logError(TAG, "sticky recovery failed", it) }.getOrNull()
            AppLog.logInfo(TAG, "sticky recovery: ${outcome?.decision}")
            when (outcome?.decision) {
                RecoveryStatus.RUNNING -> setPaused(false)
                RecoveryStatus.PAUSED -> setPaused(true)
                else -> {
                    shutdownWithReason("sticky_no_run")
                    dismissNotification(true)
                    stopSelfResult(startId)
                }
            }
        }
    }

    override fun onDestroy() {
        destroyed = true
        isRunning = false
        shutdownWithReason("service_destroy")
        commandRegistry.destroy()
        scope.cancel()
        super.onDestroy()
    }

    /** Enters the foreground with the run card: the last card shown, else one rebuilt from the last data. */
    private fun showNotification() {
        val notification = RunNotificationManager.lastNotification
            ?: RunNotificationManager.rebuildNotification(this)
            ?: RunNotificationManager.getBuilder(this)
                .buildNotification(0.0, 0.0, 0L, RunNotificationManager.paused, 0.0, null)
        RunNotificationManager.lastNotification = notification
        startForeground(NOTIFICATION_ID, notification)
    }

    private fun setPaused(paused: Boolean) {
        RunNotificationManager.paused = paused
        notificationController?.let { controller ->
            controller.state = if (paused) ServicePauseState.PAUSED else ServicePauseState.ACTIVE
            controller.snapshot = wakeLockHandle ?: controller.snapshot
            controller.wasStarted = true
            if (!controller.wasStopped) {
                controller.applySnapshot()
            }
        }
    }

    /** Releases the wake lock and the silent audio; the service itself stays until it is stopped. */
    fun shutdownWithReason(reason: String) {
        AppLog.logInfo(TAG, "shutdown reason=$reason")
        notificationController?.let { controller ->
            controller.wasStopped = true
            runCatching { controller.primarySink.onLeaseReleased(reason) }
            runCatching { controller.secondarySink.onLeaseReleased(reason) }
        }
    }

    /** Leaves the foreground; with [removeNotification] the run card goes too, else it stays detached. */
    fun dismissNotification(removeNotification: Boolean) {
        ServiceCompat.stopForeground(
            this,
            if (removeNotification) ServiceCompat.STOP_FOREGROUND_REMOVE else ServiceCompat.STOP_FOREGROUND_DETACH,
        )
    }

    /** Removes the run card; with [gone] its data is dropped too, so it is not rebuilt later. */
    fun removeAndSetNotificationGone(gone: Boolean) {
        dismissNotification(true)
        if (gone) {
            RunNotificationManager.lastNotification = null
            RunNotificationManager.pendingRequest = null
        }
    }

    /**
     * Finishes an observed command task. A current task leaves the holder's current slot; unless a
     * later start coalesced with it, a current command that did not succeed stops the service start
     * it came with, after [delay] when the start survives for one.
     */
    internal fun completeCommand(
        context: RunServiceObservationContext,
        freshness: FreshnessState,
        completion: RunServiceCommandCompletion,
        delay: RunStartDelayer.Delay?,
        coalesced: Boolean,
    ) {
        if (freshness != FreshnessState.CURRENT) return
        pendingHolder.clearCurrent(context)
        if (coalesced || completion.result == CommandResult.SUCCESS) return
        val startId = context.ticket.commandStartId
        if (delay == null) {
            stopSelfResult(startId)
        } else {
            Handler(Looper.getMainLooper()).postDelayed({ if (!destroyed) stopSelfResult(startId) }, delay.delayMs)
        }
    }

    /** Cancels the run card posted under [key]. */
    fun cancelRunNotification(key: String) {
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(key, NOTIFICATION_ID)
    }

    private class ServiceLogger : RunLogger {
        override fun logError(message: String, error: Throwable) = AppLog.logError(TAG, message, error)
        override fun logInfo(message: String) = AppLog.logInfo(TAG, message)
        override fun logWarning(message: String) = AppLog.logWarn(TAG, message)
    }

    /** Keeps the set of resources held for the run as the wake lock and the audio start and stop. */
    open class ServiceForegroundReporter(val service: RunNotificationService) : ForegroundReporter {
        override fun onComponentStarted(resourceKind: ResourceKind) {
            synchronized(service.activeResources) { service.activeResources.add(resourceKind) }
        }

        override fun onComponentStopped(resourceKind: ResourceKind) {
            synchronized(service.activeResources) { service.activeResources.remove(resourceKind) }
        }

        override fun reportFailure(resourceKind: ResourceKind, failureReason: FailureReason, error: Throwable?) {
            AppLog.logError(TAG, "run resource $resourceKind failed: $failureReason", error)
            onComponentStopped(resourceKind)
        }
    }

    class AudioForegroundReporter(service: RunNotificationService) : ServiceForegroundReporter(service)

    /** The silent audio's playback state as the service holds it. */
    class AudioPlaybackToggle(val service: RunNotificationService) : PlaybackToggle {
        /** Playback may start only while the service is up. */
        override fun activate(): Boolean =
            !service.destroyed && synchronized(service.activeResources) { service.activeResources.add(ResourceKind.AUDIO); true }

        override fun isActive(): Boolean =
            synchronized(service.activeResources) { ResourceKind.AUDIO in service.activeResources }

        override fun deactivate() {
            synchronized(service.activeResources) { service.activeResources.remove(ResourceKind.AUDIO) }
        }
    }

    /** Invalidates every ticket of the registry. */
    class RegistryInvalidateRef(val registry: HostTransitionSequencer) : () -> Unit {
        override fun invoke() = registry.destroy()
    }

    class StopSelfRef(val service: RunNotificationService) : () -> Unit {
        override fun invoke() = service.stopSelf()
    }

    class StopSelfResultRef(val service: RunNotificationService) : (Int) -> Unit {
        override fun invoke(startId: Int) {
            service.stopSelfResult(startId)
        }
    }

    /** The successful terminal's gate: accepted while the registry accepts; the start id goes to the callback. */
    class SuccessfulTerminalRef(val registry: HostTransitionSequencer) : (String, (Int) -> Unit) -> Boolean {
        override fun invoke(trackId: String, onStartId: (Int) -> Unit): Boolean = registry.tryHostTerminal(onStartId)
    }

    /** A successful terminal is hosted only for a run with a track. */
    class TerminalHostCheck(@Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
        suspend (RunSuccessfulTerminalHostDirective) -> Boolean {
        override suspend fun invoke(directive: RunSuccessfulTerminalHostDirective): Boolean =
            directive.trackId.isNotBlank()
    }

    /** A capture fail-closed is hosted only while the run registry still holds it as current. */
    class FailClosedHostCapture(@Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
        suspend (RunCaptureFailClosedDirective) -> Boolean {
        override suspend fun invoke(directive: RunCaptureFailClosedDirective): Boolean =
            ApplicationRunActiveRecovery.runtimeRegistry().isCurrentCaptureFailClosed(directive)
    }
}
