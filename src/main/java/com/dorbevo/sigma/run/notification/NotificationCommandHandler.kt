package com.dorbevo.sigma.run.notification

/**
 * Applies a run service command to the service [host]: the command's id becomes the adoption id of
 * the request the host adopts, with the start id of the transition it was begun for and the
 * heartbeat mode the caller chose.
 */
internal class NotificationCommandHandler(
    val host: RunServiceHost,
) {
    /** How a capture activation ended; set by the caller when the host could not take it. */
    enum class ActivationState {
        ACTIVATION_FAILED,
    }

    fun applyCommand(command: RunServiceCommand, config: NotificationConfig, mode: HeartbeatOutcome): Boolean =
        host.applyCommand(RunServiceHostAdoptionRequest(command.commandId, config.commandStartId, mode))
}
