/*
 * Handles each stopFlow emission, whatever its value, as the end of a run. When a recovery run is
 * active, it asks the notification manager to send a STOP command through startRunService. It then
 * ends the local map track. A dispatch that cannot be made or that returns false is reported
 * through TrailFragment.onRunCommandUnreachable, and local tracking is ended regardless.
 */
package app.restore

import com.dorbevo.sigma.trail.TrailFragment
import app.log.AppLog
import run.recovery.ApplicationRunActiveRecovery
import java.util.UUID
import kotlinx.coroutines.flow.FlowCollector

class StopCollector(private val fragment: TrailFragment) {

    suspend fun invoke() {
        fragment.startRunViewModel.stopFlow.collect(StopEmitter(fragment))
    }

    class StopEmitter(private val fragment: TrailFragment) : FlowCollector<Any> {

        override suspend fun emit(value: Any) {
            if (fragment.startRunViewModel.isRecoveryRunActive()) {
                val viewModel = fragment.startRunViewModel
                // Each stop gets a random operation id, as pause and resume do.
                val operationId = "stop:" + UUID.randomUUID()
                val notificationManager = viewModel.notificationManager
                val dispatched: Boolean
                if (notificationManager != null) {
                    val activeRun = viewModel.reservation
                    // The command goes out only when the view model's reservation is the run that
                    // ApplicationRunActiveRecovery reports as active; otherwise dispatched stays
                    // false.
                    dispatched = if (activeRun != null && ApplicationRunActiveRecovery.activeRun() == activeRun) {
                        // startRunService takes the boolean second and the operation id third,
                        // which is a different argument order from dispatchCommand.
                        notificationManager.startRunService(
                            "com.dorbevo.sigma.run.command.STOP",
                            false,
                            operationId,
                            activeRun.clientSessionId,
                            activeRun.accountIdentity
                        )
                    } else {
                        false
                    }
                } else {
                    dispatched = false
                }
                // This covers a null manager, a missing or non-active reservation, and a false
                // result from startRunService.
                if (!dispatched) {
                    TrailFragment.onRunCommandUnreachable(fragment, "STOP")
                }
            }
            run {
                // Tracking finishes locally, with a recovery run too, only when both the map view and the
                // sport manager exist.
                val mapView = fragment.mapView
                if (mapView != null) {
                    val sportManager = mapView.sportManager
                    if (sportManager != null) {
                        AppLog.logDebug("SportManager", "endTrackTrace()")
                        sportManager.track.resume()  // PointTrack's resume() is its stopTrack
                    }
                }
            }
        }
    }
}
