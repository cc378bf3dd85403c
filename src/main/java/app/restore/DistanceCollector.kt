/*
 * Collects speed values from the trail page's view model, writes each one into the run metrics
 * state and then signals the reminder flow; invoke suspends for as long as the speed flow keeps
 * emitting.
 */
package app.restore

import com.dorbevo.sigma.trail.TrailFragment
import app.run.RunningTrackState
import kotlinx.coroutines.flow.FlowCollector

class DistanceCollector(private val fragment: TrailFragment) {

    suspend fun invoke() {
        fragment.viewModel.speedFlow.collect(DistanceEmitter(fragment))
    }

    class DistanceEmitter(private val fragment: TrailFragment) : FlowCollector<Double> {

        override suspend fun emit(value: Double) {
            val state: RunningTrackState = fragment.startRunViewModel.metricsState.value
            // The state is rebuilt with only its third argument replaced by the emitted speed, and
            // the other six fields are copied from the snapshot just read.
            fragment.startRunViewModel.metricsState.value = RunningTrackState(
                state.distance, state.displayDistance, value, state.exerciseDuration,
                state.calories, state.locationAccuracy, state.gpsAccuracy
            )
            fragment.startRunViewModel.reminderFlow.emit(true)
        }
    }
}
