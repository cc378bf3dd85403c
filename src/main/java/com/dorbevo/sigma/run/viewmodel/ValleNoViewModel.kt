/*
 * Loads one trail detail into ValleNoState. The initial state holds the noteId from
 * ValleNoPageArgs. loadTrailDetail sends a TrailDetailRequest through TrailRepository and runs
 * Mavericks' execute, and ValleNoReducer folds each Async step into state.
 */
package com.dorbevo.sigma.run.viewmodel

import app.emoji.TrailRepository
import app.trainingplan.ui.ValleNoReducer
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.sellafen.slytherin.biz_common.router.args.ValleNoPageArgs
import com.dorbevo.sigma.run.state.ValleNoState
import com.dorbevo.sigma.run.detail.ScreenParam
import com.dorbevo.sigma.run.detail.TrailDetailRequest

class ValleNoViewModel(
    state: ValleNoState,
    private val repository: TrailRepository
) : MavericksViewModel<ValleNoState>(state) {

    companion object : MavericksViewModelFactory<ValleNoViewModel, ValleNoState> {
        override fun create(viewModelContext: ViewModelContext, state: ValleNoState): ValleNoViewModel {
            return ValleNoViewModel(
                state,
                TrailRepository()
            )
        }

        /**
         * Without ValleNoPageArgs this returns null, leaving state creation to Mavericks' default
         * path instead of building one without a noteId.
         */
        override fun initialState(viewModelContext: ViewModelContext): ValleNoState? {
            val args = viewModelContext.args<ValleNoPageArgs?>()
                ?: return null
            return ValleNoState(noteId = args.noteId)
        }
    }

    /**
     * noteId comes in as a parameter rather than from state, so a caller can load a note other
     * than the one in args; null goes into the request unchanged.
     */
    fun loadTrailDetail(noteId: String?, screenParam: ScreenParam) {
        repository.getTrailDetail(TrailDetailRequest(noteId, screenParam)).execute {
            // The reducer's result is cast back to ValleNoState, so it has to return this state
            // type.
            ValleNoReducer(1).invoke(this, it) as ValleNoState
        }
    }
}
