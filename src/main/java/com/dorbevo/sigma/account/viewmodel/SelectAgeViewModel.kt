/*
 * Age picker view model with no actions of its own; its factory starts from a default
 * SelectAgeState and passes it unchanged to the constructor.
 */
package com.dorbevo.sigma.account.viewmodel

import com.dorbevo.sigma.account.state.SelectAgeState
import mvi.AgeSettingStore
import com.airbnb.mvrx.ViewModelContext
import com.airbnb.mvrx.MavericksViewModelFactory

class SelectAgeViewModel(state: SelectAgeState) :
  AgeSettingStore<SelectAgeState>(initialState = state) {

  companion object : MavericksViewModelFactory<SelectAgeViewModel, SelectAgeState> {
    override fun create(
      viewModelContext: ViewModelContext,
      state: SelectAgeState
    ): SelectAgeViewModel {
      return SelectAgeViewModel(state)
    }

    /**
     * No saved input is read here; the state is all defaults.
     */
    override fun initialState(viewModelContext: ViewModelContext): SelectAgeState {
      return SelectAgeState()
    }
  }
}
