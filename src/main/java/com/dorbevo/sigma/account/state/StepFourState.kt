package com.dorbevo.sigma.account.state

import com.airbnb.mvrx.MavericksState

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Uninitialized

import app.user.UserProfileResponse

import app.response.BaseResponse

/**
 * commitAsync starts Uninitialized, before any commit has run.
 */
data class StepFourState(
    val commitAsync: Async<BaseResponse<UserProfileResponse>> = Uninitialized,
) : MavericksState
