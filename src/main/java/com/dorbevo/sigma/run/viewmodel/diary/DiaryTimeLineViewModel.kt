/*
 * Ties the diary timeline state to a DiaryRepository. Mavericks calls the companion factory, which
 * builds the repository from the configured service and starts each view model from a fresh
 * default state.
 */
package com.dorbevo.sigma.run.viewmodel.diary

import ae.DiaryRepository

import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.dorbevo.sigma.run.service.SportsApi
import com.dorbevo.sigma.run.state.diary.DiaryTimeLineState

import app.config.AppConfigHolder

class DiaryTimeLineViewModel(
    state: DiaryTimeLineState,
    val repository: DiaryRepository
) : MavericksViewModel<DiaryTimeLineState>(state) {

    companion object : MavericksViewModelFactory<DiaryTimeLineViewModel, DiaryTimeLineState> {

        override fun create(
            viewModelContext: ViewModelContext,
            state: DiaryTimeLineState
        ): DiaryTimeLineViewModel {
            // Gets the service keyed "edith" from AppConfigHolder and creates a SportsApi from it;
            // each create call makes a new repository.
            val api =
                AppConfigHolder.getService("edith").create(SportsApi::class.java)
            return DiaryTimeLineViewModel(state, DiaryRepository(api))
        }

        /**
         * Ignores the view model context, so the list always starts empty with cursor "0".
         */
        override fun initialState(viewModelContext: ViewModelContext): DiaryTimeLineState {
            return DiaryTimeLineState()
        }
    }
}
