package app.run2

import app.recovery2.RunCoordinator

/**
 * The start timeout of a tracked attempt (type 13, armed once its session is created): when no
 * outcome came first, the attempt is settled as timed out and its handle released.
 */
internal class CheckpointTimeoutCallback(
    private val type: Int,
    private val coordinator: RunCoordinator,
    private val handle: RunCoordinator.AttemptHandle,
) : () -> Unit {
    override fun invoke() {
        if (handle.outcome.tryPublish(TimedOut)) {
            coordinator.release(handle)
        }
    }

    object TimedOut
}
