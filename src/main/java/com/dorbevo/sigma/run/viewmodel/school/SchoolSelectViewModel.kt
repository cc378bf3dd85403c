package com.dorbevo.sigma.run.viewmodel.school

import com.dorbevo.sigma.run.state.school.SchoolSelectState
import app.school.SchoolViewModel
import com.airbnb.mvrx.ViewModelContext
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import app.lambdas.LambdaDispatcher
import app.request.SchoolListRequest
import app.school.dto.SchoolListDto

/**
 * 选择学校ViewModel
 */
class SchoolSelectViewModel(initialState: SchoolSelectState, val repository: SchoolViewModel) : 
    MavericksViewModel<SchoolSelectState>(initialState) {

    companion object : MavericksViewModelFactory<SchoolSelectViewModel, SchoolSelectState> {

        override fun create(
            viewModelContext: ViewModelContext,
            state: SchoolSelectState
        ): SchoolSelectViewModel {
            // Each call builds a new view model with its own new SchoolViewModel (the school API holder); the
            // context argument is not used.
            return SchoolSelectViewModel(
                initialState = state,
                repository = SchoolViewModel()
            )
        }

        override fun initialState(viewModelContext: ViewModelContext): SchoolSelectState {
            // The starting state is always a default SchoolSelectState, whatever the context
            // holds.
            return SchoolSelectState()
        }
    }

    fun updateState(reducer: (SchoolSelectState) -> Any?) = setState { reducer(this) as SchoolSelectState }

    /** Asks the school list API with [request] (location, keyword, limit); the reply lands in schoolListAsync. */
    fun getNearbyOfflineSchool(request: SchoolListRequest) {
        repository.schoolApi.fetchSchoolList(request).execute { copy(schoolListAsync = it) }
    }

    /** Searches schools by name. */
    fun searchOfflineSchool(keyword: String) = getNearbyOfflineSchool(SchoolListRequest(keyword = keyword))

    /** Shows a school list fetched before as the name list, without a new request. */
    fun getNearbyUniSchool(list: SchoolListDto?) {
        LambdaDispatcher(12, list, this).invoke(null)
    }
}
