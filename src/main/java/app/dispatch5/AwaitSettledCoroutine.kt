package app.dispatch5

import kotlinx.coroutines.flow.first
import quicklogin.PhoneAvailability
import quicklogin.QuickLoginManager

/** Suspends until the quick-login availability reaches a settled state and returns it. */
class AwaitSettledCoroutine {
    /**
     * Intermediate states are skipped. If the flow ends without a settled state, first throws
     * NoSuchElementException.
     */
    suspend fun invoke(): PhoneAvailability =
        QuickLoginManager.availability.first { it is PhoneAvailability.Available || it is PhoneAvailability.Unavailable }!!
}
