/*
 * Mavericks view model over CallaRenState holding a repository of type
 * app.callaren.CallaRenViewModel, which is imported under the alias MapDiaryRepository so it does
 * not clash with this class's own name.
 */
package com.dorbevo.sigma.run.diary.viewmodel

import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.dorbevo.sigma.run.diary.state.CallaRenState
import app.callaren.CallaRenViewModel as MapDiaryRepository

class CallaRenViewModel(
    state: CallaRenState,
    val repository: MapDiaryRepository = MapDiaryRepository()
) : MavericksViewModel<CallaRenState>(state) {

    companion object : MavericksViewModelFactory<CallaRenViewModel, CallaRenState> {
        override fun create(viewModelContext: ViewModelContext, state: CallaRenState): CallaRenViewModel {
            // Each create call builds a new repository, so view models made here share none.
            return CallaRenViewModel(state, MapDiaryRepository())
        }
    }
}
