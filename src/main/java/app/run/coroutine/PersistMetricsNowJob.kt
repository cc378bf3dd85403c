/*
 * Pushes one session update through the view model immediately, without a periodic loop.
 */
package app.run.coroutine

import com.dorbevo.sigma.run.viewmodel.StartRunViewModel

internal class PersistMetricsNowJob(
    private val viewModel: StartRunViewModel,
) {
    suspend fun persistMetricsNow() {
        StartRunViewModel.pushSessionUpdate(viewModel)
    }
}
