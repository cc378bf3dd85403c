package com.dorbevo.sigma.monthlyreport.state

import com.airbnb.mvrx.MavericksState
import app.task4.TaskState

/**
 * State for monthly report upload.
 */
data class MonthlyReportUploadState(
    val returnCode: Int? = 0,
    val status: TaskState? = TaskState.IDLE
) : MavericksState
