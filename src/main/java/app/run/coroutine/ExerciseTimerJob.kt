/*
 * Loops forever, once a second copying the view model's computed exercise duration into
 * metricsState while a run is started and not paused; it stops only when its coroutine is
 * cancelled during delay.
 */
package app.run.coroutine

import app.run.copy
import com.dorbevo.sigma.run.viewmodel.StartRunViewModel
import kotlinx.coroutines.delay

internal class ExerciseTimerJob(
    private val viewModel: StartRunViewModel,
) {
    suspend fun startExerciseTimer() {
        while (true) {
            delay(1000L)
            if (viewModel.runState.value.hasStartRun && !viewModel.runState.value.hasPaused) {
                val duration = viewModel.calculateExerciseDuration()
                viewModel.metricsState.value = viewModel.metricsState.value.copy(
                    exerciseDuration = duration
                )
            }
        }
    }
}
