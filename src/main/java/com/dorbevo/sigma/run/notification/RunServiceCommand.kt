/*
 * Carries one lifecycle command with its ids; isComplete is true only when every id string is
 * non-blank.
 */
package com.dorbevo.sigma.run.notification

internal data class RunServiceCommand(
    val type: LifecycleEvent,
    val commandId: String,
    val clientSessionId: String,
    val accountIdentity: String,
) {
    val isComplete: Boolean
        get() = commandId.isNotBlank() &&
            clientSessionId.isNotBlank() &&
            accountIdentity.isNotBlank()
}
