/*
 * Holds a start command id together with the pending and last command ids the session is expected
 * to show. It can only be built for the STARTING state.
 */
package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.SessionState

data class RunPreparedStartHostFailureGuard(
    val commandId: String,
    val expectedState: SessionState,
    val expectedPendingCommandId: String?,
    val expectedLastCommandId: String?,
) {
    /**
     * Construction throws IllegalArgumentException for a blank command id or for any state other
     * than STARTING. The two nullable ids are not checked.
     */
    init {
        require(!commandId.isBlank())
        require(expectedState == SessionState.STARTING)
    }
}
