package com.dorbevo.sigma.run.state

import app.response.BaseResponse
import async.DataResult
import com.airbnb.mvrx.MavericksState

/**
 * Holds only the commit request's status, which is Uninitialized until a commit starts.
 */
data class MarathonFeedState(
    val commitAsync: DataResult<BaseResponse<Any>> = DataResult.Uninitialized,
) : MavericksState
