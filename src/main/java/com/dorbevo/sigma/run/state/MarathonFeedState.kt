/*
 * Mavericks state with a single Async for a commit request, starting Uninitialized.
 */
package com.dorbevo.sigma.run.state

import app.response.BaseResponse
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Uninitialized
import com.airbnb.mvrx.MavericksState

data class MarathonFeedState(
    val commitAsync: Async<BaseResponse<Any>> = Uninitialized,
) : MavericksState
