/*
 * Immutable Mavericks screen state holding an optional avatar URI, initially null.
 */
package com.dorbevo.sigma.account.state

import com.airbnb.mvrx.MavericksState

data class AvatarEditState(
    val avatarUri: String? = null
) : MavericksState
