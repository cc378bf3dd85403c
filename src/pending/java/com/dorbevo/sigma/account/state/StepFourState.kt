package com.dorbevo.sigma.account.state

import com.airbnb.mvrx.MavericksState

import k1.ActionType
import k1.DataResult

import app.user.UserProfileResponse

import app.response.BaseResponse

/**
 * commitAsync defaults to ActionType.DEFAULT, which must therefore be a DataResult.
 */
data class StepFourState(
    val commitAsync: DataResult<BaseResponse<UserProfileResponse>> = ActionType.DEFAULT,
) : MavericksState
