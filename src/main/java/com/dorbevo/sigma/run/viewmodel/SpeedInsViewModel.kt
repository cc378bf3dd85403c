/*
 * Turns a running track's distance and duration into display strings and stores both in
 * SpeedInsState with a single setState call. The factory builds the view model from an empty
 * default SpeedInsState.
 */
package com.dorbevo.sigma.run.viewmodel

import com.dorbevo.sigma.run.state.SpeedInsState
import app.run.RunningTrackState
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import java.util.Locale

class SpeedInsViewModel (state:SpeedInsState): MavericksViewModel<SpeedInsState>(state) {


    fun showSpeedSample(track: RunningTrackState) {
        fun showDistance(track: RunningTrackState): String {
            val distance = track.displayDistance
            // Drops any fraction with toInt, then divides by 1000 and keeps two decimals in the
            // device locale; for example, 1234 gives 1.23.
            return String.format(Locale.getDefault(), "%.2f", distance.toInt() / 1000.0)
        }
        fun showDuration(track: RunningTrackState): String {
            val durationLong = track.exerciseDuration
            // Treats the duration as seconds and splits it into hours, minutes and seconds; for
            // example, 3725 gives 01:02:05. Hours have no cap, so 100 hours prints as 100.
            val hours = durationLong / 3600
            val minutes = (durationLong % 3600) / 60
            val secs = durationLong % 60
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, secs)
        }

        val distance = showDistance(track)
        val duration = showDuration(track)

        setState {
            copy(
                distance = distance,
                exerciseDuration = duration
            )
        }

    }

    companion object : MavericksViewModelFactory<SpeedInsViewModel, SpeedInsState> {
        override fun create(
            viewModelContext: ViewModelContext,
            state: SpeedInsState,
        ): SpeedInsViewModel {
            return SpeedInsViewModel(state)
        }

        override fun initialState(viewModelContext: ViewModelContext): SpeedInsState {
            return SpeedInsState()
        }
    }
}
