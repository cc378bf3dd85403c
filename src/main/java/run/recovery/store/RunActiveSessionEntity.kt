package run.recovery.store

/**
 * Account and track payloads each carry their own key version and IV, so they can be under
 * different key versions. Data-class equality and hashCode compare the ByteArray fields by
 * reference, not by content.
 */
data class RunActiveSessionEntity(
    val clientSessionId: String,
    val activeSlot: String?,
    val accountKeyVersion: Int,
    val encryptedAccountIv: ByteArray,
    val encryptedAccountCiphertext: ByteArray,
    val trackKeyVersion: Int,
    val encryptedTrackIv: ByteArray,
    val encryptedTrackCiphertext: ByteArray,
    val state: String,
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
    val durability: String,
    val sportType: Int,
    val rolloutAuthority: String,
    val pendingCommandId: String?,
    val lastCommandId: String?,
    val gpsBatchHighWater: Long,
    val gpsDeliveryMode: String,
    val durableCadenceThroughGeneration: Long?,
)
