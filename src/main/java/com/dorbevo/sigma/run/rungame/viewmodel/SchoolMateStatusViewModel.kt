/*
 * Mavericks view model for a school's member list: dispatch and sendAction are identical setState
 * wrappers. loadSchoolMateStatus launches FetchSchoolUserListCoroutine with this view model, the
 * school id, a Context and the rank type. The companion factory builds each instance with a new
 * ProfileViewModel.
 */
package com.dorbevo.sigma.run.rungame.viewmodel

import kotlinx.coroutines.launch
import app.rungame.school.FetchSchoolUserListCoroutine
import android.content.Context
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.dorbevo.sigma.run.rungame.state.SchoolMateStatusState
import app.school.ProfileViewModel

class SchoolMateStatusViewModel (
    state:SchoolMateStatusState,
    val profileViewModel: ProfileViewModel = ProfileViewModel()
): MavericksViewModel<SchoolMateStatusState>(state){
    fun dispatch(reducer: SchoolMateStatusState.() -> SchoolMateStatusState) = setState(reducer)
    fun sendAction(reducer: SchoolMateStatusState.() -> SchoolMateStatusState) = setState(reducer)
    /** Loads the user list of school [schoolId] into the state; [rankType] is "1" or "2". */
    fun loadSchoolMateStatus(schoolId: String, context: Context, rankType: String = "1") {
        // The coroutine captures the Context, so it stays referenced until the fetch finishes or
        // viewModelScope is cancelled; each call starts another fetch.
        viewModelScope.launch { FetchSchoolUserListCoroutine(this@SchoolMateStatusViewModel, schoolId, context, rankType).fetch() }
    }
    companion object: MavericksViewModelFactory<SchoolMateStatusViewModel, SchoolMateStatusState>{
        override fun create(viewModelContext: ViewModelContext, state: SchoolMateStatusState): SchoolMateStatusViewModel  = SchoolMateStatusViewModel(
            state,
            profileViewModel = ProfileViewModel()
        )



    }
}
