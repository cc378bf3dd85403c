/*
 * Provides a Mavericks view model for GuideState that defines no actions of its own. The companion
 * factory starts each screen from a default GuideState and builds every instance with a new
 * ConnectAuthProvider.
 */
package com.dorbevo.sigma.connect.viewmodel

import feature.connect.ConnectAuthProvider
import com.dorbevo.sigma.connect.state.GuideState
import com.airbnb.mvrx.ViewModelContext
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory

class GuideViewModel(
    state: GuideState,
    repository: ConnectAuthProvider
) : MavericksViewModel<GuideState>(state) {
    private val tag = GuideViewModel::class.simpleName

    companion object : MavericksViewModelFactory<GuideViewModel, GuideState> {
        override fun initialState(viewModelContext: ViewModelContext): GuideState {
            return GuideState()
        }

        override fun create(
            viewModelContext: ViewModelContext,
            state: GuideState
        ): GuideViewModel {
            // Each created view model gets its own ConnectAuthProvider instance, not a shared one.
            return GuideViewModel(state, ConnectAuthProvider())
        }
    }
}
