/*
 * Mavericks view model over SchoolEasterEggState, backed by a SchoolEasterEggRepository that is
 * created by default.
 */
package com.dorbevo.sigma.run.pk.viewmodel

import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.dorbevo.sigma.run.pk.state.SchoolEasterEggState
import repository.SchoolEasterEggRepository

class SchoolEasterEggViewModel
constructor(
    initialState: SchoolEasterEggState,
    private val repository: SchoolEasterEggRepository = SchoolEasterEggRepository()
) : MavericksViewModel<SchoolEasterEggState>(initialState) {

    companion object :
        MavericksViewModelFactory<SchoolEasterEggViewModel, SchoolEasterEggState> {

        override fun create(
            viewModelContext: ViewModelContext,
            state: SchoolEasterEggState
        ): SchoolEasterEggViewModel {
            // Always passes the default repository.
            return SchoolEasterEggViewModel(state)
        }

        override fun initialState(viewModelContext: ViewModelContext): SchoolEasterEggState? {
            // A null result lets Mavericks build the state itself. For this all-default data
            // class, that gives empty lists, false flags and null errors.
            return null
        }
    }
}
