/*
 * Stores an accepted point with its event time and its payload as a key version plus IV and
 * ciphertext bytes; the generated equality compares those two arrays by reference, not by content.
 */
package run.recovery.store

internal data class RunAcceptedPointEntity(
    @JvmField val clientSessionId: String,
    @JvmField val sourceGeneration: Long,
    @JvmField val sequence: Long,
    @JvmField val sectionId: Long,
    @JvmField val eventTimeMillis: Long,
    @JvmField val batchId: Long?,
    @JvmField val payloadKeyVersion: Int,
    @JvmField val encryptedPayloadIv: ByteArray,
    @JvmField val encryptedPayloadCiphertext: ByteArray
)
