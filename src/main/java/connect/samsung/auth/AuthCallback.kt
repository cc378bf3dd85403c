package connect.samsung.auth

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
