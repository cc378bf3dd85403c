package com.dorbevo.sigma.account.viewmodel

import com.dorbevo.sigma.account.state.StepTwoState
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import f1.i0_2
import k00.c0_2

class StepTwoViewModel(state: StepTwoState) : MavericksViewModel<StepTwoState>(state) {
    companion object : MavericksViewModelFactory<StepTwoViewModel, StepTwoState> {

        override fun create(
            viewModelContext: ViewModelContext,
            state: StepTwoState
        ): StepTwoViewModel {
            // The given state is used unchanged.
            return StepTwoViewModel(state)
        }

        /**
         * The context is ignored, so each new view model starts with flag false.
         */
        override fun initialState(viewModelContext: ViewModelContext): StepTwoState {
            return StepTwoState()
        }
    }

    val eventFlow = i0_2.m(0, null, 7) as c0_2<Any>
}
