/*
 * Mavericks view model over SchoolActivityState that holds a SchoolViewModel as its repository and
 * defines no actions of its own.
 */
package com.dorbevo.sigma.run.rungame.viewmodel

import app.school.SchoolViewModel
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.dorbevo.sigma.run.rungame.state.SchoolActivityState

class SchoolActivityViewModel(
    state: SchoolActivityState,
    val repository: SchoolViewModel = SchoolViewModel()
) : MavericksViewModel<SchoolActivityState>(state) {

    companion object : MavericksViewModelFactory<SchoolActivityViewModel, SchoolActivityState> {
        override fun create(viewModelContext: ViewModelContext, state: SchoolActivityState): SchoolActivityViewModel {
            // A fresh SchoolViewModel is built on every create call, matching the constructor
            // default, so view models made by this factory never share a repository.
            val repository = SchoolViewModel()
            return SchoolActivityViewModel(state, repository)
        }
    }
}
