/*
 * Refreshes the run notification every 1.5 seconds from the latest metrics while a run has
 * started, looping until its coroutine is cancelled.
 */
package app.run.coroutine

import com.dorbevo.sigma.run.notification.RunNotificationManager
import com.dorbevo.sigma.run.viewmodel.StartRunViewModel
import kotlinx.coroutines.delay

internal class PeriodicNotificationSyncJob(
    private val viewModel: StartRunViewModel,
    private val notificationManager: RunNotificationManager,
) {
    suspend fun syncPeriodicNotificationJob() {
        while (true) {
            delay(1500L)
            // Read once so the hasStartRun check and the update use the same snapshot.
            val runState = viewModel.runState.value
            if (runState.hasStartRun) {
                StartRunViewModel.updateNotification(viewModel, notificationManager, viewModel.metricsState.value, runState)
            }
        }
    }
}
