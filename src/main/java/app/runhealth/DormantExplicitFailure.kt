/*
 * Describes an explicit location failure for a dormant run, with provider error codes that may be
 * absent.
 */
package app.runhealth

/**
 * rank lets callers order several failures by how fundamental their cause is.
 */
data class DormantExplicitFailure(
    val causeCode: String,
    val confirmationRule: String,
    val providerErrorCode: String?,
    val providerRawErrorCode: String?
) {
    /** Ordering rank of the cause code; unknown causes rank last. */
    fun rank(): Int = when (causeCode) {
        "location_permission_revoked" -> 0
        "location_service_disabled" -> 1
        "location_capability_unavailable" -> 2
        "location_listener_registration_failed" -> 3
        "location_provider_init_failed" -> 4
        else -> 5
    }
}
