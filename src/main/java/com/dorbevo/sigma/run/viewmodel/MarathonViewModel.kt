/*
 * Holds the marathon feed state and has no methods of its own; any behaviour on that state comes
 * from AgeSettingStore. The factory starts from an empty MarathonFeedState. It builds a
 * MarathonRepository on a SportsApi from the "edith" service and keeps it in the public repository
 * field.
 */
package com.dorbevo.sigma.run.viewmodel

import app.emoji.MarathonRepository
import app.config.AppConfigHolder
import mvi.AgeSettingStore
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.dorbevo.sigma.run.service.SportsApi
import com.dorbevo.sigma.run.state.MarathonFeedState

class MarathonViewModel(
    state: MarathonFeedState,
    val repository: MarathonRepository
) : AgeSettingStore<MarathonFeedState>(state) {

    companion object : MavericksViewModelFactory<MarathonViewModel, MarathonFeedState> {
        override fun create(viewModelContext: ViewModelContext, state: MarathonFeedState): MarathonViewModel {
            val sportsApi = AppConfigHolder.getService("edith").create(SportsApi::class.java)
            return MarathonViewModel(state, MarathonRepository(sportsApi))
        }

        override fun initialState(viewModelContext: ViewModelContext): MarathonFeedState {
            return MarathonFeedState()
        }
    }

}
