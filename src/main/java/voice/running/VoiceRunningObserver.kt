/*
 * Drives the voice broadcaster through a run's lifecycle. Pause, resume, end and restore each
 * update the shared BroadcastController and the VoiceManager globals. End and restore build a
 * RunningMetrics snapshot from the current track state. Pause closes the session gate, cancels
 * pending playback, stops the heartbeat, interrupts playback and records a pause boundary. Resume
 * raises the gate priority and restarts the heartbeat. The segment tracker is played on pause and
 * at the end, and stopped on resume.
 */
package voice.running

import app.log.AppLog
import app.run.RunningTrackState
import app.voice2.VoiceSettingsRepository
import app.voice3.PlayerControl
import app.voice3.RunSessionInfo
import app.voice3.VoiceManager
import androidx.lifecycle.LifecycleCoroutineScope
import broadcast.rule.RunningMetrics
import broadcast2.BroadcastController
import broadcast2.RuleMatcher
import broadcast2.SportEventType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * 实时播报生命周期观察器：处理跑步暂停、恢复、结束播报、断点续传补播，以及语音提示设置变化。
 */
class VoiceRunningObserver(
    val distanceState: StateFlow<RunningTrackState>,
    val broadcastController: BroadcastController,
    @JvmField val segmentTracker: PlayerControl,
    val promptSettings: VoiceSettingsRepository,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val heartRateProvider: () -> Int,
) {

    /**
     * Set to true by restoreFromHistory. Nothing in this class resets it, so it stays true after
     * the first restore.
     */
    var isRestorePending: Boolean = false

    /**
     * Volatile, so other threads see the value restoreFromHistory raises and clears. It is true
     * only while that call is in progress.
     */
    @Volatile
    var isRestoring: Boolean = false

    /** Set when the START broadcast has been triggered; cleared when running observation starts. */
    var startBroadcastTriggered: Boolean = false

    /** Scope of the background subscriptions to the running data. */
    val backgroundScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** 在生命周期作用域内收集语音提示设置变化 */
    fun observeVoicePromptSettings() {
        // The collection lives as long as lifecycleScope and stops when that scope is cancelled.
        // Calling this twice starts two collectors.
        lifecycleScope.launch { PromptSettingsCollector(this@VoiceRunningObserver).collect() }
    }

    /**
     * [REALTIME_BROADCAST_CHAIN] 暂停实时播报。
     */
    fun onRunPaused() {
        // The distance is read once, so the logs, the pause boundary and the reported state all
        // use the same value.
        val currentDistanceMeters = distanceState.value.distance.toFloat()
        AppLog.logInfo("VoiceRunningObserver", "onRunPaused: distance=$currentDistanceMeters")

        broadcastController.skipRealtime = false

        // 关闭播报门，并把优先级提升到下一个会话序号
        val session = RunSessionInfo.counter.get() + 1
        val runSession = VoiceManager.runSessionInfo
        // The gate is closed and its position raised to at least the next session number under the
        // runSession lock, so both change together. For example, counter 4 and position 3 gives
        // position 5, but position 7 stays 7.
        synchronized(runSession) {
            runSession.active = false
            runSession.position = maxOf(runSession.position, session)
        }
        VoiceManager.cancelPendingPlayback()

        AppLog.logInfo(
            "BroadcastController",
            "[REALTIME_BROADCAST_CHAIN] onRunPaused: currentDistanceMeters=$currentDistanceMeters"
        )
        broadcastController.paused = true
        VoiceManager.isPaused = true
        // The heartbeat job is cancelled and cleared, so no heartbeat keeps running while paused.
        // onRunResumed starts a new one.
        broadcastController.heartbeatJob?.cancel(null)
        broadcastController.heartbeatJob = null
        broadcastController.interruptAll()

        // 在规则匹配记录中插入暂停边界
        broadcastController.ruleMatcher.paceDataPoints.add(
            RuleMatcher.PaceDataPoint(0L, true, 0, currentDistanceMeters)
        )
        AppLog.logDebug("RuleMatcher", "insertPauseBoundary: distance=$currentDistanceMeters")

        // 发送上报事件：暂停
        broadcastController.latestMetrics?.let { metrics ->
            broadcastController.emitReport(metrics, SportEventType.PAUSE.value)
        }

        segmentTracker.play()
    }

    /**
     * [REALTIME_BROADCAST_CHAIN] 恢复实时播报。
     */
    fun onRunResumed() {
        AppLog.logInfo("VoiceRunningObserver", "onRunResumed: re-enter running mode")

        // skipRealtime is true while running and false while paused, the reverse of its value in
        // onRunPaused.
        broadcastController.skipRealtime = true

        // Resume only raises the gate priority to the next session number. Unlike pause, it does
        // not set runSession.active or cancel queued playback itself.
        VoiceManager.raiseGatePriority(RunSessionInfo.counter.get() + 1)

        AppLog.logInfo("BroadcastController", "[REALTIME_BROADCAST_CHAIN] onRunResumed")
        broadcastController.paused = false
        VoiceManager.isPaused = false

        // 恢复时重新启动心跳播报
        broadcastController.startHeartbeat()

        // 发送上报事件：恢复
        broadcastController.latestMetrics?.let { metrics ->
            broadcastController.emitReport(metrics, SportEventType.RESUME.value)
        }

        segmentTracker.stop()
    }

    /**
     * 结束跑步时触发结束播报，并挂起直到播报控制器处理完成。
     */
    suspend fun releaseWithEndBroadcast() {
        AppLog.logInfo("VoiceRunningObserver", "releaseWithEndBroadcast: start")
        segmentTracker.play()
        // The final metrics come from distanceState at the moment of this call.
        val summary = distanceState.value.toRunSummary()
        AppLog.logInfo(
            "VoiceRunningObserver",
            "releaseWithEndBroadcast: distance=${summary.distanceMeters}, " +
                    "duration=${summary.durationSeconds}, calories=${summary.calories}"
        )
        broadcastController.onRunEndedAndRelease(summary)
        AppLog.logInfo("VoiceRunningObserver", "releaseWithEndBroadcast: done")
    }

    /**
     * 断点续传历史补播：从当前 distanceState 快照恢复实时播报。
     * 执行期间 isRestoring 为 true，结束后（包括异常）清除。
     */
    suspend fun restoreFromHistory() {
        isRestoring = true
        try {
            isRestorePending = true

            val summary = distanceState.value.toRunSummary()
            AppLog.logInfo(
                "VoiceRunningObserver",
                "restoreFromHistory: distance=${summary.distanceMeters}m, " +
                        "duration=${summary.durationSeconds}s, calories=${summary.calories}"
            )

            // The summary is taken from the state at this moment, so progress recorded after this
            // point is not part of the restore.
            broadcastController.restoreFromHistory(summary)
        } finally {
            isRestoring = false
            AppLog.logInfo("VoiceRunningObserver", "restoreFromHistory: isRestoring cleared")
        }
    }

    /**
     * The heart rate is read from heartRateProvider each time this runs. Calories go through
     * toInt, so a fractional value such as 86.9 becomes 86.
     */
    internal fun RunningTrackState.toRunSummary(): RunningMetrics {
        val currentSpeed = speed
        val hr = heartRateProvider()
        // A speed of 0 or below gives 0, and 3.7 gives 3. A negative heart rate becomes 0.
        // Pace and cadence take the fourth and fifth places; the location fields stay 0 (mask 0x1E0).
        return RunningMetrics(
            distance.toFloat(),
            exerciseDuration,
            calories.toInt(),
            if (currentSpeed > 0f) currentSpeed.toInt() else 0,
            if (hr < 0) 0 else hr,
            0.0, 0.0, 0.0, 0L, 0x1E0,
        )
    }
}
