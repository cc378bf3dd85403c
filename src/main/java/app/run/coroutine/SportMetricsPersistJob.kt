/*
 * Pushes a session update every five seconds until cancelled; the first push waits one full
 * interval.
 */
package app.run.coroutine

import com.dorbevo.sigma.run.viewmodel.StartRunViewModel
import kotlinx.coroutines.delay

internal class SportMetricsPersistJob(
    private val viewModel: StartRunViewModel,
) {
    suspend fun startSportMetricsPersist() {
        while (true) {
            delay(5000L)
            StartRunViewModel.pushSessionUpdate(viewModel)
        }
    }
}
