/*
 * Turns one RunningTrackState snapshot into the display strings of ColInsState. postInsight
 * formats distance, pace, duration and calories and copies them into state in a single setState,
 * taking visibility from typeRun. The factory starts from a default ColInsState and takes no
 * repository.
 */
package com.dorbevo.sigma.run.viewmodel

import app.run.RunningTrackState
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.dorbevo.sigma.run.notification.RunUiHooks
import com.dorbevo.sigma.run.state.ColInsState
import java.math.BigDecimal
import java.math.RoundingMode

class ColInsViewModel(
    state: ColInsState
) : MavericksViewModel<ColInsState>(state) {

    companion object : MavericksViewModelFactory<ColInsViewModel, ColInsState> {
        override fun create(viewModelContext: ViewModelContext, state: ColInsState): ColInsViewModel {
            return ColInsViewModel(state)
        }

        override fun initialState(viewModelContext: ViewModelContext): ColInsState {
            return ColInsState()
        }
    }

    fun postInsight(typeRun: Boolean, bean: RunningTrackState) {
        // displayDistance divided by 1000 to exactly two decimals, HALF_UP: 5235 gives "5.24", 800
        // gives "0.80".
        val distanceKm = BigDecimal(bean.displayDistance).divide(BigDecimal(1000.0), 2, RoundingMode.HALF_UP).toString()
        // Holds the formatted duration string that fills exerciseDuration.
        val distanceHm =RunUiHooks.formatDuration(bean.exerciseDuration, true)
        setState {
            // Same fields, in the same order, as ColInsStateUpdater: calories go in formatted and raw.
            copy(
                visible = typeRun,
                distance = distanceKm,
                realTimeSpeed = bean.formatPace(),
                exerciseDuration = distanceHm,
                realTimeStepFrequency = RunningTrackState.formatCalories(bean),
                calories = bean.calories.toString()
            )
        }

    }
}
