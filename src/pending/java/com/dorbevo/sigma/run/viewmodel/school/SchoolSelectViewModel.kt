package com.dorbevo.sigma.run.viewmodel.school

import com.dorbevo.sigma.run.state.school.SchoolSelectState
import data.CadenceSequenceAdapter
import k1.l1_2
import k1.n0_2
import k1.w0_2

/**
 * 选择学校ViewModel
 */
class SchoolSelectViewModel(initialState: SchoolSelectState, private val repository: CadenceSequenceAdapter) : 
    n0_2<SchoolSelectState>(initialState) {

    companion object : w0_2<SchoolSelectViewModel, SchoolSelectState> {

        override fun create(
            viewModelContext: l1_2,
            state: SchoolSelectState
        ): SchoolSelectViewModel {
            // Each call builds a new view model with its own new CadenceSequenceAdapter; the
            // context argument is not used.
            return SchoolSelectViewModel(
                initialState = state,
                repository = CadenceSequenceAdapter()
            )
        }

        override fun initialState(viewModelContext: l1_2): SchoolSelectState {
            // The starting state is always a default SchoolSelectState, whatever the context
            // holds.
            return SchoolSelectState()
        }
    }

}
