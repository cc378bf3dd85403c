/*
 * Pairs the stamp calendar state with a DiaryRepository, the same repository type the diary
 * timeline uses. The companion factory builds both the view model and its initial state.
 */
package com.dorbevo.sigma.run.viewmodel.diary

import ae.DiaryRepository

import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.dorbevo.sigma.run.service.SportsApi
import com.dorbevo.sigma.run.state.diary.StampCalendarState

import app.config.AppConfigHolder

class StampCalendarViewModel(
    state: StampCalendarState,
    val repository: DiaryRepository,
) : MavericksViewModel<StampCalendarState>(state) {


    companion object : MavericksViewModelFactory<StampCalendarViewModel, StampCalendarState> {
        override fun create(
            viewModelContext: ViewModelContext,
            state: StampCalendarState
        ): StampCalendarViewModel {
            // Each creation resolves the "edith" service and wraps a new SportsApi in its own
            // repository, so view model instances never share one.
            val api =
                AppConfigHolder.getService("edith").create(SportsApi::class.java)
            return StampCalendarViewModel(
                state,
                DiaryRepository(api),
            )
        }

        /**
         * Starts with no diaries, cursor 0 and an Uninitialized request, whatever the context
         * holds.
         */
        override fun initialState(viewModelContext: ViewModelContext): StampCalendarState {
            return StampCalendarState()
        }
    }
}
