package com.dorbevo.sigma.valleno.state

import app.response.BaseResponse
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.Uninitialized
import track.TrackPicUpdateResult

/**
 * Defaults to the shared Uninitialized before any update result is set.
 */
data class TrackPicUpdateState(
    val updateAsync: Async<BaseResponse<TrackPicUpdateResult>> = Uninitialized
) : MavericksState {
}
