/*
 * Mavericks view model for the school luck home screen: dispatch and sendAction both queue a
 * reducer through setState. Four fetch methods each launch a job in viewModelScope and give it
 * this view model. Those jobs run concurrently with no set order between them, and the companion
 * factory pairs each instance with a new SchoolViewModel.
 */
package com.dorbevo.sigma.run.rungame.viewmodel

import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.dorbevo.sigma.run.rungame.state.SchoolLuckyHomeState
import app.school.SchoolViewModel
import app.rungame.school.FetchSchoolInfoJob
import app.rungame.school.FetchSchoolRunInfoJob
import app.rungame.school.FetchUserAwardRecordJob
import app.rungame.school.FetchUserCardJob
import kotlinx.coroutines.launch

class SchoolLuckHomeViewModel (
    state: SchoolLuckyHomeState,
    val schoolViewModel: SchoolViewModel = SchoolViewModel()
): MavericksViewModel<SchoolLuckyHomeState>(state){
    fun dispatch(reducer: SchoolLuckyHomeState.() -> SchoolLuckyHomeState) = setState(reducer)
    fun sendAction(reducer: SchoolLuckyHomeState.() -> SchoolLuckyHomeState) = setState(reducer)
    /**
     * Each call starts a new coroutine, so repeated calls can run overlapping jobs; all are
     * cancelled when viewModelScope is cleared.
     */
    fun fetchSchoolInfo() { viewModelScope.launch { FetchSchoolInfoJob(this@SchoolLuckHomeViewModel).run() } }
    fun fetchSchoolRefreshRunInfo() { viewModelScope.launch { FetchSchoolRunInfoJob(this@SchoolLuckHomeViewModel).run() } }
    fun fetchUserAwardRecord() { viewModelScope.launch { FetchUserAwardRecordJob(this@SchoolLuckHomeViewModel).run() } }
    fun fetchUserCard() { viewModelScope.launch { FetchUserCardJob(this@SchoolLuckHomeViewModel).run() } }
    companion object: MavericksViewModelFactory<SchoolLuckHomeViewModel, SchoolLuckyHomeState>{
        override fun create(viewModelContext: ViewModelContext, state: SchoolLuckyHomeState): SchoolLuckHomeViewModel  = SchoolLuckHomeViewModel(
            state,
            schoolViewModel = SchoolViewModel()
        )



    }
}
