/*
 * Submits a school-game winner's delivery address. fetchSave passes the save call to
 * AgeSettingStore's collect, which writes each step of the request into commitAsync. The state
 * starts as a default SchoolWinnerAddressState with no page args read. The factory creates a
 * SchoolAddressRepository with no arguments for each view model.
 */
package com.dorbevo.sigma.run.viewmodel

import app.request.SchoolReceiverAddressRequest
import app.emoji.SchoolAddressRepository
import mvi.AgeSettingStore
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.dorbevo.sigma.run.state.SchoolWinnerAddressState

class SchoolGameAddressViewModel(
    state: SchoolWinnerAddressState,
    val repository: SchoolAddressRepository
) : AgeSettingStore<SchoolWinnerAddressState>(state) {

    /** Saves the winner's delivery details; each step of the request lands in commitAsync. */
    fun fetchSave(request: SchoolReceiverAddressRequest) =
        collect(repository.api.saveSchoolUserDelivered(request)) { copy(commitAsync = it) }

    companion object : MavericksViewModelFactory<SchoolGameAddressViewModel, SchoolWinnerAddressState> {
        override fun create(
            viewModelContext: ViewModelContext,
            state: SchoolWinnerAddressState
        ): SchoolGameAddressViewModel {
            return SchoolGameAddressViewModel(
                state,
                SchoolAddressRepository()
            )
        }

        override fun initialState(viewModelContext: ViewModelContext): SchoolWinnerAddressState {
            return SchoolWinnerAddressState()
        }
    }

}
