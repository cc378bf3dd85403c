/*
 * Mavericks view model for the current user's school: dispatch and updateState both queue a
 * reducer through setState. fetchUserSchoolInfo launches FetchUserSchoolInfoCoroutine with this
 * view model. The companion factory gives each instance a new TaskViewModel.
 */
package com.dorbevo.sigma.run.rungame.viewmodel

import kotlinx.coroutines.launch
import app.rungame.school.FetchUserSchoolInfoCoroutine
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.dorbevo.sigma.run.rungame.state.UserSchoolState
import app.school.TaskViewModel

class UserSchoolViewModel (
    state:UserSchoolState,
    val taskViewModel: TaskViewModel = TaskViewModel()
): MavericksViewModel<UserSchoolState>(state){
    fun dispatch(reducer: UserSchoolState.() -> UserSchoolState) = setState(reducer)
    fun updateState(reducer: UserSchoolState.() -> UserSchoolState) = setState(reducer)
    /** Loads the current user's school into the state. */
    fun fetchUserSchoolInfo() {
        // Each call launches another fetch in viewModelScope, with no guard against repeats, and
        // those coroutines are cancelled when the view model is cleared.
        viewModelScope.launch { FetchUserSchoolInfoCoroutine(this@UserSchoolViewModel).fetch() }
    }
    companion object: MavericksViewModelFactory<UserSchoolViewModel, UserSchoolState>{
        override fun create(viewModelContext: ViewModelContext, state: UserSchoolState): UserSchoolViewModel  = UserSchoolViewModel(
            state,
            taskViewModel = TaskViewModel()
        )



    }
}
