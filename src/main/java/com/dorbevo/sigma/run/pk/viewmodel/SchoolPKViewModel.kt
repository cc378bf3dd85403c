/*
 * Mavericks view model for the school PK match screen that holds SchoolMatchState. dispatch lets
 * callers outside the class apply a reducer. fetchSchoolMatchInfo starts a match load in
 * viewModelScope, which is cancelled when the view model is cleared.
 */
package com.dorbevo.sigma.run.pk.viewmodel

import app.school3.CalendarSourceHolder
import com.dorbevo.sigma.run.pk.state.SchoolMatchState
import com.airbnb.mvrx.ViewModelContext
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import android.content.Context
import app.school4.SchoolMatchFetch
import kotlinx.coroutines.launch

class SchoolPKViewModel(
    initialState: SchoolMatchState,
    @JvmField val matchRepository: CalendarSourceHolder = CalendarSourceHolder()
) : MavericksViewModel<SchoolMatchState>(initialState) {
    /**
     * The reducer must return a SchoolMatchState; any other value, null included, throws when the
     * cast runs inside setState.
     */
    @Suppress("UNCHECKED_CAST")
    fun dispatch(reducer: SchoolMatchState.() -> Any?) = setState { reducer() as SchoolMatchState }

    // Loads the match of the given school for the current time.
    fun fetchSchoolMatchInfo(context: Context, schoolId: String) {
        // The timestamp is read when the launched block starts running, not when this method is
        // called.
        viewModelScope.launch { SchoolMatchFetch(schoolId, System.currentTimeMillis(), context) }
    }

    companion object : MavericksViewModelFactory<SchoolPKViewModel, SchoolMatchState> {
        override fun initialState(context: ViewModelContext): SchoolMatchState? = null

        override fun create(
            viewModelContext: ViewModelContext,
            state: SchoolMatchState
        ): SchoolPKViewModel {

            return SchoolPKViewModel(
                initialState = state,
                matchRepository = CalendarSourceHolder()
            )
        }
    }
}
