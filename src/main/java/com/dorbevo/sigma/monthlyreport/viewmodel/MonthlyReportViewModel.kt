/*
 * Holds MonthlyReportState for the monthly report page and lets outside code change it through
 * reducers. The factory always builds it with a default MonthlyReportRepository.
 */
package com.dorbevo.sigma.monthlyreport.viewmodel

import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.dorbevo.sigma.monthlyreport.state.MonthlyReportState
import provider.MonthlyReportRepository

/**
 * MonthlyReportViewModel — extends MavericksViewModel with MonthlyReportRepository.
 */
class MonthlyReportViewModel(
    initialState: MonthlyReportState,
    internal val repository: MonthlyReportRepository = MonthlyReportRepository()
) : MavericksViewModel<MonthlyReportState>(initialState) {
    /**
     * Exposes the protected setState. Reducers run asynchronously and in order, so state read
     * immediately afterwards may still hold the old values.
     */
    fun updateState(reducer: MonthlyReportState.() -> MonthlyReportState) = setState(reducer)

    companion object : MavericksViewModelFactory<MonthlyReportViewModel, MonthlyReportState> {
        override fun create(viewModelContext: ViewModelContext, state: MonthlyReportState): MonthlyReportViewModel {
            return MonthlyReportViewModel(state)
        }
    }
}
