/*
 * Mavericks view model for SummaryIntroductionState, with no actions of its own. The companion
 * factory wraps the state Mavericks passes in.
 */
package com.dorbevo.sigma.account.viewmodel

import com.dorbevo.sigma.account.state.SummaryIntroductionState
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext

class SummaryIntroductionViewModel(state: SummaryIntroductionState) :
    MavericksViewModel<SummaryIntroductionState>(state) {
    companion object : MavericksViewModelFactory<SummaryIntroductionViewModel, SummaryIntroductionState> {

        override fun create(
            viewModelContext: ViewModelContext,
            state: SummaryIntroductionState
        ): SummaryIntroductionViewModel {
            return SummaryIntroductionViewModel(state)
        }

        /**
         * Used when Mavericks has no saved or argument state to restore, giving the flag false.
         */
        override fun initialState(viewModelContext: ViewModelContext): SummaryIntroductionState {
            return SummaryIntroductionState()
        }

    }


}
