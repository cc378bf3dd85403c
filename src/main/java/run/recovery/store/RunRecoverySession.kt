/*
 * Immutable snapshot of one recoverable run session: its identity, lifecycle state, generation,
 * sequence and revision counters, accumulated distance, duration and calories, durability, and GPS
 * batch delivery settings.
 */
package run.recovery.store

/**
 * The four nullable fields (last location time, pending and last command ids, durable cadence
 * generation) may be absent, and updates go through the data class copy.
 */
data class RunRecoverySession(
    val clientSessionId: String,
    val accountIdentity: String,
    val trackId: String,
    val state: SessionState,
    val sourceGeneration: Long,
    val admittedSequence: Long,
    val persistedSequence: Long,
    val revision: Long,
    val distanceMeters: Double,
    val durationMillis: Long,
    val activeDurationMillis: Long,
    val calories: Double,
    val sectionId: Long,
    val stableBatchSeed: Int,
    val createdAtMillis: Long,
    val updatedAtMillis: Long,
    val lastLocationWallTimeMillis: Long?,
    val autoRecoverable: Boolean,
    val durability: HealthStatus,
    val sportType: Int,
    val rolloutAuthority: InitialState,
    val pendingCommandId: String?,
    val lastCommandId: String?,
    val gpsBatchHighWater: Long,
    val gpsDeliveryMode: DeliveryMode,
    val durableCadenceThroughGeneration: Long?,
)
