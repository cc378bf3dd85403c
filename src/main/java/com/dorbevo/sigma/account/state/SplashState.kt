/*
 * Mavericks state whose nullable nickName has no default, so it must be passed.
 */
package com.dorbevo.sigma.account.state

import com.airbnb.mvrx.MavericksState

data class SplashState(
    val nickName: String?
) : MavericksState
