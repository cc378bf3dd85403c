package com.dorbevo.sigma.run.recovery.runtime

/** Reservation of the run runtime for a client session and an account; neither may be blank. */
class AcquisitionSpec(
    val clientSessionId: String,
    val accountIdentity: String,
) {
    init {
        // Blank covers empty and whitespace-only; either one throws IllegalArgumentException here.
        require(!clientSessionId.isBlank())
        require(!accountIdentity.isBlank())
    }

    /**
     * Equality compares both fields by content, not by instance identity.
     */
    override fun equals(other: Any?): Boolean =
        other is AcquisitionSpec &&
            clientSessionId == other.clientSessionId &&
            accountIdentity == other.accountIdentity

    /**
     * Built from the same two fields as equals, so equal reservations hash alike.
     */
    override fun hashCode(): Int = 31 * clientSessionId.hashCode() + accountIdentity.hashCode()

    override fun toString(): String =
        "AcquisitionSpec(clientSessionId=$clientSessionId, accountIdentity=$accountIdentity)"
}
