package com.dorbevo.sigma.connect.samsung.ui

import com.airbnb.mvrx.MavericksState
import connect.samsung.auth.AuthCallback
import connect.samsung.auth.SamsungHealthAuthorizationEvent

/**
 * Event stays null unless a finished connect finds every category permitted.
 */
data class SamsungHealthAuthorizationState(
    val isLoading: Boolean = false,
    val event: SamsungHealthAuthorizationEvent? = null,
) : MavericksState {
    /** The last outcome still held is a link (with or without a warning). */
    val isAuthorized: Boolean
        get() = event?.type == AuthCallback.AUTHORIZED || event?.type == AuthCallback.AUTHORIZED_WITH_WARNING
}
