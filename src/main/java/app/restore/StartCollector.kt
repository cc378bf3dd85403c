/*
 * Handles each instrumentationFlow emission as a run start, regardless of the Boolean value. It
 * first makes sure the run view model holds a track notification provider linked to the
 * notification manager, and hands that provider to the map view. It then sends a START command
 * when a recovery run is active. Last, it starts the local track under the fragment's noteId. A
 * blank noteId is reported to the map's outer event callback as an error instead of starting the
 * track.
 */
package app.restore

import com.dorbevo.sigma.trail.TrailFragment
import com.dorbevo.sigma.run.notification.RunTrackNotificationProvider
import app.log.AppLog
import run.recovery.ApplicationRunActiveRecovery
import running.report.RunEventLogger
import running.report.RunStatusReporter
import kotlinx.coroutines.flow.FlowCollector

class StartCollector(private val fragment: TrailFragment) {

    suspend fun invoke() {
        fragment.startRunViewModel.instrumentationFlow.collect(StartEmitter(fragment))
    }

    class StartEmitter(private val fragment: TrailFragment) : FlowCollector<Boolean> {

        override suspend fun emit(value: Boolean) {
            val viewModel = fragment.startRunViewModel
            val context = fragment.requireContext()
            // The notification provider is created lazily on the first start.
            if (viewModel.trackNotificationProvider == null) {
                val provider = RunTrackNotificationProvider(context)
                viewModel.trackNotificationProvider = provider
                val notificationManager = viewModel.notificationManager
                if (notificationManager != null) {
                    // The manager is attached only when the provider is created, so a provider
                    // made while the manager was null gets no manager on later starts.
                    provider.manager = notificationManager
                }
            }
            val notificationProvider = viewModel.trackNotificationProvider
            val mapView = fragment.mapView
            if (mapView != null) {
                // This is set on every emission, so the current map view gets the provider even
                // when that provider was created on an earlier start.
                mapView.setTrackNotificationProvider(notificationProvider)
            }
            if (fragment.startRunViewModel.isRecoveryRunActive()) {
                val runViewModel = fragment.startRunViewModel
                val currentRun = fragment.startRunViewModel.reservation
                // Unlike pause, resume and stop, this id comes from the session id rather than a
                // random UUID, so repeated starts of one session share an id. With no reservation
                // it becomes "start:null".
                val operationId = "start:" + currentRun?.clientSessionId
                val notificationManager = runViewModel.notificationManager
                val dispatched: Boolean
                if (notificationManager != null) {
                    val activeRun = runViewModel.reservation
                    dispatched = if (activeRun != null && ApplicationRunActiveRecovery.activeRun() == activeRun) {
                        notificationManager.dispatchCommand(
                            "com.dorbevo.sigma.run.command.START",
                            operationId,
                            activeRun.clientSessionId,
                            false,
                            true,
                            activeRun.accountIdentity
                        )
                    } else {
                        false
                    }
                } else {
                    dispatched = false
                }
                // As in the other collectors, a failed dispatch is reported but local tracking
                // still starts.
                if (!dispatched) {
                    TrailFragment.onRunCommandUnreachable(fragment, "START")
                }
            }
            // The page drives its track either way: with a recovery run it is the run's own (the
            // owner's pooled track).
            run {
                val trackMapView = fragment.mapView
                if (trackMapView != null) {
                    val sportManager = trackMapView.sportManager
                    if (sportManager != null) {
                        val noteId = fragment.noteId
                        if (noteId.isBlank()) {
                            val outerEventCallback = sportManager.mapView.outerEventCallback
                            if (outerEventCallback != null) {
                                // The call passes -1 with the message. The track id sent is
                                // whatever trackIdHolder already held, because it is not
                                // overwritten on this path.
                                outerEventCallback.onTrackStart(
                                    -1,
                                    "track id is not valid: empty!!!",
                                    sportManager.trackIdHolder.trackId,
                                    sportManager.mapView.currentLocationLat,
                                    sportManager.mapView.currentLocationLng
                                )
                            }
                        } else {
                            val trackInfo = sportManager.trackIdHolder
                            // The new id is written under the holder's own lock.
                            synchronized(trackInfo) {
                                trackInfo.trackId = noteId
                            }
                            AppLog.logDebug("SportManager", "startTrackTrace())")
                            val xyPoiMapView = sportManager.mapView
                            // The start coordinates are read after moving to the location marker,
                            // so they record the map's location at that point.
                            xyPoiMapView.moveToLocationMarker()
                            sportManager.startLat = xyPoiMapView.currentLocationLat
                            sportManager.startLng = xyPoiMapView.currentLocationLng
                            sportManager.track.setSessionId(noteId)
                            // Both the report and the log read trackId back from the holder, which
                            // was just set to noteId.
                            RunStatusReporter.reportPowerOptimization(2, sportManager.trackIdHolder.trackId)
                            RunEventLogger.logPowerOptimizationEvent(2, sportManager.trackIdHolder.trackId)
                        }
                    }
                }
            }
        }
    }
}
