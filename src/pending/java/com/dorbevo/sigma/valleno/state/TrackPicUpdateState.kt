package com.dorbevo.sigma.valleno.state

import api.ApiResponse
import async.AsyncIdle
import async.AsyncResult
import com.airbnb.mvrx.MavericksState
import model.TrackPicData

/**
 * Defaults to the shared AsyncIdle.INSTANCE before any update result is set.
 */
data class TrackPicUpdateState(
    val updateAsync: AsyncResult<ApiResponse<TrackPicData>> = AsyncIdle.INSTANCE
) : MavericksState {
}
