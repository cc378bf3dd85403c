package app.fragment

import account.bind.MultiStateReducer
import app.recovery2.PublishRegistry

/**
 * Armed by PublishRegistry.beginAttempt: when the publish page has not reached a terminal state in
 * time, fails the attempt still bound to its page as REQUEST_TIMEOUT and reports the interruption.
 */
internal class TimeoutAction(
    private val registry: PublishRegistry,
    private val registration: PublishRegistry.PublishRegistration,
) : () -> Unit {
    override fun invoke() {
        // MultiStateReducer's last branch completes the session only while its page source is still this attempt's.
        registry.terminate(
            registration.attempt.publishTransitionId,
            PublishRegistry.AbandonReason.TIMEOUT,
            MultiStateReducer(8),
        )
    }
}
