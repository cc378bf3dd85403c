/*
 * Holds one active run session as a flat record whose account and track values are each stored
 * encrypted, split into a key version, an iv and a ciphertext. The other fields are plain
 * counters, timings, distance, calories and status strings. activeSlot,
 * lastLocationWallTimeMillis, pendingCommandId, lastCommandId and durableCadenceThroughGeneration
 * may be null.
 */
package run.recovery.store

data class RunActiveSessionEntity(
    @JvmField val clientSessionId: String,
    @JvmField val activeSlot: String?,
    @JvmField val accountKeyVersion: Int,
    @JvmField val encryptedAccountIv: ByteArray,
    @JvmField val encryptedAccountCiphertext: ByteArray,
    @JvmField val trackKeyVersion: Int,
    @JvmField val encryptedTrackIv: ByteArray,
    @JvmField val encryptedTrackCiphertext: ByteArray,
    @JvmField val state: String,
    @JvmField val sourceGeneration: Long,
    @JvmField val admittedSequence: Long,
    @JvmField val persistedSequence: Long,
    @JvmField val revision: Long,
    @JvmField val distanceMeters: Double,
    @JvmField val durationMillis: Long,
    @JvmField val activeDurationMillis: Long,
    @JvmField val calories: Double,
    @JvmField val sectionId: Long,
    @JvmField val stableBatchSeed: Int,
    @JvmField val createdAtMillis: Long,
    @JvmField val updatedAtMillis: Long,
    @JvmField val lastLocationWallTimeMillis: Long?,
    @JvmField val autoRecoverable: Boolean,
    @JvmField val durability: String,
    @JvmField val sportType: Int,
    @JvmField val rolloutAuthority: String,
    @JvmField val pendingCommandId: String?,
    @JvmField val lastCommandId: String?,
    @JvmField val gpsBatchHighWater: Long,
    @JvmField val gpsDeliveryMode: String,
    @JvmField val durableCadenceThroughGeneration: Long?,
)
