package com.dorbevo.sigma.run.viewmodel

import app.emoji.SchoolAddressRepository
import mvi.AgeSettingStore
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.dorbevo.sigma.run.state.SchoolWinnerAddressState

class SchoolGameAddressViewModel(
    state: SchoolWinnerAddressState,
    val repository: SchoolAddressRepository
) : AgeSettingStore<SchoolWinnerAddressState>(state) {

    companion object : MavericksViewModelFactory<SchoolGameAddressViewModel, SchoolWinnerAddressState> {
        override fun create(
            viewModelContext: ViewModelContext,
            state: SchoolWinnerAddressState
        ): SchoolGameAddressViewModel {
            // Each create gets its own SchoolAddressRepository.
            return SchoolGameAddressViewModel(
                state,
                SchoolAddressRepository()
            )
        }

        override fun initialState(viewModelContext: ViewModelContext): SchoolWinnerAddressState {
            // Page args are ignored; the state always starts from its defaults.
            return SchoolWinnerAddressState()
        }
    }

}
