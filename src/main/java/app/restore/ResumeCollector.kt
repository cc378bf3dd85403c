/*
 * Handles each keepScreenOnFlow value as a resume signal. A start sound is posted on every
 * emission. Only a true value goes on to promote a pending recovery observation, send a RESUME
 * command when a recovery run is active, and resume the local map track. The track speed timer is
 * restarted for true and false alike. The recovery record is fetched from RecoveryManager, and its
 * flags are read and written here only inside synchronized(record) blocks.
 */
package app.restore

import com.dorbevo.sigma.trail.TrailFragment
import com.dorbevo.sigma.run.activity.StartRunActivity
import app.log.AppLog
import app.recovery2.RecoveryManager
import app.voice.VoiceEvents
import run.recovery.ApplicationRunActiveRecovery
import java.util.UUID
import kotlinx.coroutines.flow.FlowCollector

class ResumeCollector(private val fragment: TrailFragment) {

    suspend fun invoke() {
        fragment.startRunViewModel.keepScreenOnFlow.collect(ResumeEmitter(fragment))
    }

    class ResumeEmitter(private val fragment: TrailFragment) : FlowCollector<Boolean> {

        override suspend fun emit(value: Boolean) {
            VoiceEvents.post(VoiceEvents.VoiceEvent("start_sound"))
            if (value) {
                val recoveryManager = RecoveryManager.instance
                val startRunActivity = fragment.activity as? StartRunActivity
                // The id comes from the hosting StartRunActivity; any other host, or a null id,
                // skips the whole promotion block.
                val runNoteId = startRunActivity?.recoveryOperationId
                if (runNoteId != null) {
                    val record = recoveryManager.findObservation(runNoteId)
                    if (record != null) {
                        // Promotion happens only for a record whose discard was requested and that
                        // is neither confirmable nor confirmed yet. Checking and setting
                        // confirmable under one lock stops two emissions from both promoting it.
                        val shouldPromote = synchronized(record) {
                            if (!record.discardRequested || record.confirmable || record.confirmed) {
                                false
                            } else {
                                record.confirmable = true
                                true
                            }
                        }
                        if (shouldPromote) {
                            val delayMs = recoveryManager.restoreTimeoutMillis
                            // The task runs continueRecovery with the reason ENTER_RUNNING_TIMEOUT
                            // after restoreTimeoutMillis. If scheduling throws, the error is
                            // swallowed and the record stays confirmable with no timeout stored.
                            val task = try {
                                recoveryManager.scheduler.schedule2(delayMs) { recoveryManager.continueRecovery(runNoteId, "ENTER_RUNNING_TIMEOUT") }
                            } catch (e: Throwable) {
                                null
                            }
                            if (task != null) {
                                // The record may have been confirmed while the task was being scheduled.
                                synchronized(record) {
                                    // A record already confirmed gets the fresh task cancelled
                                    // rather than kept in confirmTimeout.
                                    if (record.confirmed) {
                                        task.cancel()
                                    } else {
                                        record.confirmTimeout = task
                                    }
                                }
                            }
                        }
                    }
                }
                if (fragment.startRunViewModel.isRecoveryRunActive()) {
                    val viewModel = fragment.startRunViewModel
                    val operationId = "resume:" + UUID.randomUUID()
                    var resumed = false
                    val notificationManager = viewModel.notificationManager
                    if (notificationManager != null) {
                        val activeRun = viewModel.reservation
                        if (activeRun != null && ApplicationRunActiveRecovery.activeRun() == activeRun) {
                            // The flags are false then true, as for START, and a random UUID gives
                            // each resume a distinct operation id.
                            resumed = notificationManager.dispatchCommand(
                                "com.dorbevo.sigma.run.command.RESUME",
                                operationId,
                                activeRun.clientSessionId,
                                false,
                                true,
                                activeRun.accountIdentity
                            )
                        }
                    }
                    if (!resumed) {
                        TrailFragment.onRunCommandUnreachable(fragment, "RESUME")
                    }
                }
                run {
                    val mapView = fragment.mapView
                    if (mapView != null) {
                        val sportManager = mapView.sportManager
                        if (sportManager != null) {
                            AppLog.logDebug("SportManager", "resumeTrackTrace()")
                            sportManager.mapView.moveToLocationMarker()
                            sportManager.track.finish()  // PointTrack's finish() is its resumeTrack
                        }
                    }
                }
            }
            // This sits outside the if, so it also runs for false values.
            fragment.viewModel.startTrackSpeedTimer()
        }
    }
}
