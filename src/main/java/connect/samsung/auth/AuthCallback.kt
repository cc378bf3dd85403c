package connect.samsung.auth

import samsung.health.BindStatus
import samsung.health.SamsungGrantBindOutcome

/**
 * What a Samsung Health authorization step ended with; the connect page answers each one (in this order:
 * linked, linked with a warning, refused with a reason, resolution started, failed, unlinked, unlink failed).
 */
enum class AuthCallback {
    /** Linked. */
    AUTHORIZED,

    /** Linked, with a warning for the user. */
    AUTHORIZED_WITH_WARNING,

    /** Not authorized; the message says why when there is one. */
    AUTHORIZATION_FAILED,

    /** Samsung Health is resolving its own availability first; nothing to report yet. */
    RESOLUTION_STARTED,

    /** The authorization failed unexpectedly. */
    ERROR,

    /** Unlinked. */
    DISABLED,

    /** Unlinking failed. */
    DISABLE_FAILED,
}

/** What binding the grant ended with, as the connect page answers it: a link that came with a warning is AUTHORIZED_WITH_WARNING. */
fun SamsungGrantBindOutcome.toAuthCallback(): AuthCallback = when (result) {
    BindStatus.BOUND -> if (warnInfo != null) AuthCallback.AUTHORIZED_WITH_WARNING else AuthCallback.AUTHORIZED
    BindStatus.FAILED -> AuthCallback.AUTHORIZATION_FAILED
}
