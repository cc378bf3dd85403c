/*
 * Mavericks view model for joining a school whose only state entry point is dispatch, which queues
 * a reducer through setState; the companion factory builds each instance with a new
 * RewardViewModel.
 */
package com.dorbevo.sigma.run.rungame.viewmodel

import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.dorbevo.sigma.run.rungame.state.JoinSchoolState
import app.school.RewardViewModel

class JoinSchoolViewModel (
    state:JoinSchoolState,
    val rewardViewModel: RewardViewModel = RewardViewModel()
): MavericksViewModel<JoinSchoolState>(state){
    fun dispatch(reducer: JoinSchoolState.() -> JoinSchoolState) = setState(reducer)

    companion object: MavericksViewModelFactory<JoinSchoolViewModel, JoinSchoolState>{
        // Mavericks calls this with the restored or initial state; the RewardViewModel is passed
        // in explicitly.
        override fun create(viewModelContext: ViewModelContext, state: JoinSchoolState): JoinSchoolViewModel  = JoinSchoolViewModel(
            state,
            rewardViewModel = RewardViewModel()
        )



    }
}
