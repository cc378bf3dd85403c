/*
 * Puts StepFourState into AgeSettingStore with an AccountRepository. The Mavericks factory starts
 * from a default StepFourState and builds a new repository in each create call, so view models do
 * not share one.
 */
package com.dorbevo.sigma.account.viewmodel

import mvi.AgeSettingStore
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.dorbevo.sigma.account.state.StepFourState
import repository.AccountRepository

class StepFourViewModel(
    state: StepFourState,
    val repository: AccountRepository,
) : AgeSettingStore<StepFourState>(state) {
    companion object : MavericksViewModelFactory<StepFourViewModel, StepFourState> {
        override fun initialState(viewModelContext: ViewModelContext): StepFourState = StepFourState()

        override fun create(viewModelContext: ViewModelContext, state: StepFourState): StepFourViewModel =
            StepFourViewModel(state, AccountRepository())
    }
}
