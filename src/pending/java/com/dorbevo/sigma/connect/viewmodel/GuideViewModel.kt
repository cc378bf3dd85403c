package com.dorbevo.sigma.connect.viewmodel

import feature.connect.ConnectAuthProvider
import com.dorbevo.sigma.connect.state.GuideState
import k1.l1_2
import k1.n0_2
import k1.w0_2

/**
 * repository is not kept as a property, so only the constructor can read it.
 */
class GuideViewModel(
    state: GuideState,
    repository: ConnectAuthProvider
) : n0_2<GuideState>(state) {
    private val tag = GuideViewModel::class.simpleName

    companion object : w0_2<GuideViewModel, GuideState> {
        override fun initialState(viewModelContext: l1_2): GuideState {
            return GuideState()
        }

        override fun create(
            viewModelContext: l1_2,
            state: GuideState
        ): GuideViewModel {
            // Each instance gets a new ConnectAuthProvider, and viewModelContext is not used.
            return GuideViewModel(state, ConnectAuthProvider())
        }
    }
}
