/*
 * Mavericks view model for leaving a school: updateState is its setState wrapper. withdrawSchool
 * hands this view model and a Context to WithdrawSchoolFallbackCollector inside viewModelScope.
 * The companion factory builds each instance with a new CourseViewModel.
 */
package com.dorbevo.sigma.run.rungame.viewmodel

import android.content.Context
import app.rungame.school.WithdrawSchoolFallbackCollector
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.dorbevo.sigma.run.rungame.state.WithdrawSchoolState
import app.school.CourseViewModel
import kotlinx.coroutines.launch

class WithdrawSchoolViewModel (
    state:WithdrawSchoolState,
    val courseViewModel: CourseViewModel = CourseViewModel()
): MavericksViewModel<WithdrawSchoolState>(state){
    fun updateState(reducer: WithdrawSchoolState.() -> WithdrawSchoolState) = setState(reducer)

    /** Sends the withdraw request; loading, success and error land in the state. */
    fun withdrawSchool(context: Context) {
        // A second call while one is still running starts another withdraw request, and the
        // coroutine is cancelled with viewModelScope.
        viewModelScope.launch { WithdrawSchoolFallbackCollector.collectWithdrawSchool(this@WithdrawSchoolViewModel, context) }
    }
    companion object: MavericksViewModelFactory<WithdrawSchoolViewModel, WithdrawSchoolState>{
        override fun create(viewModelContext: ViewModelContext, state: WithdrawSchoolState): WithdrawSchoolViewModel  = WithdrawSchoolViewModel(
            state,
            courseViewModel = CourseViewModel()
        )



    }
}
