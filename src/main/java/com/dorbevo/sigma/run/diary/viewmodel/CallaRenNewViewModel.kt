package com.dorbevo.sigma.run.diary.viewmodel

import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.dorbevo.sigma.run.diary.state.CallaRenNewState
import app.callaren.CallaRenViewModel
import app.diary.cluster.FetchCallaRenTotalDataAction
import kotlinx.coroutines.launch

class CallaRenNewViewModel(state: CallaRenNewState, val repository: CallaRenViewModel = CallaRenViewModel()) : MavericksViewModel<CallaRenNewState>(initialState = state) {
    /** Applies a reducer of CallaRenNewState to the state. */
    fun dispatch(reducer: (CallaRenNewState) -> Any?) = setState { reducer(this) as CallaRenNewState }

    /** Keeps the record sheet's settled state. */
    fun setBottomSheetState(sheetState: Int) = setState { copy(bottomSheetState = sheetState) }

    /** Loads the diary's total data; the result is folded into the state by the action's collector. */
    fun fetchCallaRenTotalData(forceRefresh: Boolean = false) = viewModelScope.launch {
        FetchCallaRenTotalDataAction(forceRefresh, this@CallaRenNewViewModel).run()
    }

    /**
     * Mavericks calls create() with the initial state. Each call builds a fresh CallaRenViewModel,
     * so view model instances never share one repository.
     */
    companion object : MavericksViewModelFactory<CallaRenNewViewModel, CallaRenNewState> {
        override fun create(viewModelContext: ViewModelContext, state: CallaRenNewState): CallaRenNewViewModel {
            return CallaRenNewViewModel(state, repository = CallaRenViewModel())
        }
    }
}
