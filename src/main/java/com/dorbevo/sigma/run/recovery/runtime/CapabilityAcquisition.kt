package com.dorbevo.sigma.run.recovery.runtime

/** Result of trying to acquire a capability. */
sealed interface CapabilityAcquisition {
    /**
     * Unavailable and Contended carry no bridge; only Acquired yields one.
     */
    object Unavailable : CapabilityAcquisition

    object Contended : CapabilityAcquisition

    /** The capability was acquired. */
    data class Acquired(val capability: RunSessionBridge) : CapabilityAcquisition
}
