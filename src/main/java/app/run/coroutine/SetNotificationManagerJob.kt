/*
 * Watches metricsState and runState together and updates the run notification on every combined
 * emission during a started run. The collector also keeps at most one PeriodicNotificationSyncJob
 * in viewModel.pendingJob while it is needed and cancels it otherwise.
 */
package app.run.coroutine

import app.run.RunningTrackState
import app.run.StartRunState
import androidx.lifecycle.viewModelScope
import com.dorbevo.sigma.run.notification.RunNotificationManager
import com.dorbevo.sigma.run.viewmodel.StartRunViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

internal class SetNotificationManagerJob(
    private val viewModel: StartRunViewModel,
    private val notificationManager: RunNotificationManager,
) {
    suspend fun setNotificationManager() {
        combine(viewModel.metricsState, viewModel.runState) { state, runState ->
            state to runState
        }.collect(
            NotificationStateCollector(viewModel, notificationManager)
        )
    }

    private class NotificationStateCollector(
        private val viewModel: StartRunViewModel,
        private val notificationManager: RunNotificationManager,
    ) : FlowCollector<Pair<RunningTrackState, StartRunState>> {
        override suspend fun emit(value: Pair<RunningTrackState, StartRunState>) {
            val metrics = value.first
            // Run state is re-read from the flow instead of taken from value.second, so the latest
            // value decides even if the pair lags.
            val runState = viewModel.runState.value
            if (!runState.hasStartRun) return

            StartRunViewModel.updateNotification(viewModel, notificationManager, metrics, runState)

            // Periodic refresh is only needed while paused or without a usable speed reading
            val shouldRunNotificationJob =
                runState.hasPaused || metrics.speed.takeIf { it > 0 && it.isFinite() } == null
            // Example: running at speed 3.2 cancels and clears the refresher; speed 0, NaN or
            // infinity, or a pause, keeps or starts it.
            if (!shouldRunNotificationJob) {
                viewModel.pendingJob?.cancel()
                viewModel.pendingJob = null
                return
            }

            // Launches only if none exists or the old one has finished, so repeated emissions
            // never stack refresh loops.
            if (viewModel.pendingJob == null || viewModel.pendingJob!!.isActive.not()) {
                viewModel.pendingJob = viewModel.viewModelScope.launch {
                    PeriodicNotificationSyncJob(viewModel, notificationManager).syncPeriodicNotificationJob()
                }
            }
        }
    }
}
