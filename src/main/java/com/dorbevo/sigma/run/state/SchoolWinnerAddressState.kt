/*
 * Holds a school winner's info, null by default, and the Async result of committing it, which
 * starts Uninitialized.
 */
package com.dorbevo.sigma.run.state

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Uninitialized
import app.response.BaseResponse
import app.vo.SchoolWinnerInfoVo
import com.airbnb.mvrx.MavericksState

data class SchoolWinnerAddressState(
  val schoolWinner: SchoolWinnerInfoVo? = null,
  val commitAsync: Async<BaseResponse<Any>> = Uninitialized,
) : MavericksState
