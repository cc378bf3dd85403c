/*
 * Mavericks view model for StepTwoState. Its companion is the factory Mavericks uses: create wraps
 * whatever state Mavericks supplies, and initialState starts with the flag false.
 */
package com.dorbevo.sigma.account.viewmodel

import com.dorbevo.sigma.account.state.StepTwoState
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import kotlinx.coroutines.flow.MutableSharedFlow

class StepTwoViewModel(state: StepTwoState) : MavericksViewModel<StepTwoState>(state) {
    companion object : MavericksViewModelFactory<StepTwoViewModel, StepTwoState> {

        override fun create(
            viewModelContext: ViewModelContext,
            state: StepTwoState
        ): StepTwoViewModel {
            return StepTwoViewModel(state)
        }

        override fun initialState(viewModelContext: ViewModelContext): StepTwoState {
            return StepTwoState()
        }
    }

    /**
     * A shared flow with no replay and no buffer, so values emitted while nothing is collecting
     * are dropped.
     */
    val eventFlow = MutableSharedFlow<Any>()
}
