package run.recovery.store

/**
 * The generated equals and hashCode compare the ByteArray fields by reference, not by content.
 */
internal data class RunAcceptedPointEntity(
    val clientSessionId: String,
    val sourceGeneration: Long,
    val sequence: Long,
    val sectionId: Long,
    val eventTimeMillis: Long,
    val batchId: Long?,
    val payloadKeyVersion: Int,
    val encryptedPayloadIv: ByteArray,
    val encryptedPayloadCiphertext: ByteArray
)
