/*
 * Loads a trail's detail for the note id passed in the navigation arguments. The factory seeds the
 * initial state with that id and gives each view model a new TrailRepository. Calling init then
 * runs the request against that repository, and TrailDetailStateUpdater merges its progress into
 * the state.
 */
package com.dorbevo.sigma.run.viewmodel

import com.sellafen.slytherin.biz_common.router.args.TrailDetailArgs
import com.dorbevo.sigma.run.state.TrailDetailState
import app.emoji.TrailRepository
import app.state.reducer.TrailDetailStateUpdater
import com.dorbevo.sigma.run.detail.TrailDetailRequest
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext

class TrailDetailViewModel(
    state: TrailDetailState,
    private val repository: TrailRepository,
) : MavericksViewModel<TrailDetailState>(state) {

    /** Requests the trail detail; the state is rebuilt from each result of the request. */
    fun init(request: TrailDetailRequest) {
        // The updater's result is cast back to TrailDetailState, so the updater must return that
        // type or the cast throws.
        repository.getTrailDetail(request).execute { TrailDetailStateUpdater(8).invoke(this, it) as TrailDetailState }
    }

    companion object : MavericksViewModelFactory<TrailDetailViewModel, TrailDetailState> {

        override fun create(
            viewModelContext: ViewModelContext,
            state: TrailDetailState,
        ): TrailDetailViewModel {
            return TrailDetailViewModel(state, TrailRepository())
        }

        override fun initialState(viewModelContext: ViewModelContext): TrailDetailState {
            val arg = viewModelContext.args<TrailDetailArgs>()
            // When the arguments are absent, noteId stays null.
            return TrailDetailState(noteId = arg?.noteId)
        }
    }
}
