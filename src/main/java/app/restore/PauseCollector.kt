/*
 * Handles each startEventFlow value as a pause, whatever the Boolean is. Voice playback is stopped
 * and a spoken notice is posted. When a recovery run is active, a PAUSE command is sent through
 * the notification manager. The local map track is paused last. A dispatch that cannot be made or
 * that returns false is reported through TrailFragment.onRunCommandUnreachable, and the local
 * pause still goes ahead.
 */
package app.restore

import com.dorbevo.sigma.trail.TrailFragment
import app.log.AppLog
import app.voice.VoiceEvents
import app.voice3.VoiceManager
import run.recovery.ApplicationRunActiveRecovery
import java.util.UUID
import kotlinx.coroutines.flow.FlowCollector

class PauseCollector(private val fragment: TrailFragment) {

    suspend fun invoke() {
        fragment.startRunViewModel.startEventFlow.collect(PauseEmitter(fragment))
    }

    class PauseEmitter(private val fragment: TrailFragment) : FlowCollector<Boolean> {

        override suspend fun emit(value: Boolean) {
            VoiceManager.stopPlayback()
            VoiceEvents.post(VoiceEvents.VoiceEvent("跑步已暂停"))
            if (fragment.startRunViewModel.isRecoveryRunActive()) {
                val viewModel = fragment.startRunViewModel
                // Each emission gets its own random operation id, so repeated pauses do not share
                // an id.
                val operationId = "pause:" + UUID.randomUUID()
                val notificationManager = viewModel.notificationManager
                val dispatched: Boolean
                if (notificationManager != null) {
                    val activeRun = viewModel.reservation
                    // Only the run that is currently active may receive the command.
                    dispatched = if (activeRun != null && ApplicationRunActiveRecovery.activeRun() == activeRun) {
                        // The two flags here are true then false, the reverse of the RESUME and
                        // START dispatches; dispatchCommand decides what they mean.
                        notificationManager.dispatchCommand(
                            "com.dorbevo.sigma.run.command.PAUSE",
                            operationId,
                            activeRun.clientSessionId,
                            true,
                            false,
                            activeRun.accountIdentity
                        )
                    } else {
                        false
                    }
                } else {
                    dispatched = false
                }
                // This covers a missing notification manager, a missing or non-active reservation,
                // and a dispatch that returns false.
                if (!dispatched) {
                    TrailFragment.onRunCommandUnreachable(fragment, "PAUSE")
                }
            }
            run {
                // Tracking pauses locally, with a recovery run too (the page holds the run's track). A
                // missing map view or sport manager makes this a silent no-op.
                val mapView = fragment.mapView
                if (mapView != null) {
                    val sportManager = mapView.sportManager
                    if (sportManager != null) {
                        AppLog.logDebug("SportManager", "pauseTrackTrace()")
                        sportManager.track.pause()
                    }
                }
            }
        }
    }
}
