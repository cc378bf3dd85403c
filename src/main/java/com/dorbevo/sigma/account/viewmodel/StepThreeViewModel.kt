/*
 * Mavericks view model for step three that starts from a default StepThreeState and exposes
 * Boolean events through eventChannel.
 */
package com.dorbevo.sigma.account.viewmodel

import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.dorbevo.sigma.account.state.StepThreeState
import kotlinx.coroutines.flow.MutableSharedFlow

class StepThreeViewModel(state: StepThreeState) : MavericksViewModel<StepThreeState>(state) {

    /**
     * Built with MutableSharedFlow defaults, so it has no replay and no buffer: emit suspends
     * until collectors take the value, and a value emitted with no collector is dropped.
     */
    val eventChannel = MutableSharedFlow<Boolean>()

    companion object : MavericksViewModelFactory<StepThreeViewModel, StepThreeState> {
        override fun initialState(viewModelContext: ViewModelContext): StepThreeState = StepThreeState()

        override fun create(viewModelContext: ViewModelContext, state: StepThreeState): StepThreeViewModel =
            StepThreeViewModel(state)
    }
}
