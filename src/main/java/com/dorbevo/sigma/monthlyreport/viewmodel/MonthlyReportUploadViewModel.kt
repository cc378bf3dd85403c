/*
 * Holds MonthlyReportUploadState for the upload flow and lets outside code change it through
 * reducers. The factory ignores the ViewModelContext and builds it with a default
 * DefaultCallbackProvider.
 */
package com.dorbevo.sigma.monthlyreport.viewmodel

import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.dorbevo.sigma.monthlyreport.state.MonthlyReportUploadState
import app.bridge.provider.DefaultCallbackProvider

/**
 * MonthlyReportUploadViewModel — manages upload state for the monthly report.
 */
class MonthlyReportUploadViewModel(
    initialState: MonthlyReportUploadState,
    internal val repository: DefaultCallbackProvider = DefaultCallbackProvider()
) : MavericksViewModel<MonthlyReportUploadState>(initialState) {
    /**
     * Public wrapper over the protected setState. Mavericks queues reducers and applies them in
     * order, so state read right after this call may not reflect the change yet.
     */
    fun updateState(reducer: MonthlyReportUploadState.() -> MonthlyReportUploadState) = setState(reducer)

    companion object : MavericksViewModelFactory<MonthlyReportUploadViewModel, MonthlyReportUploadState> {
        override fun create(viewModelContext: ViewModelContext, state: MonthlyReportUploadState): MonthlyReportUploadViewModel {
            return MonthlyReportUploadViewModel(state)
        }
    }
}
