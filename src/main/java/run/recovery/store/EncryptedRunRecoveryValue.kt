/*
 * Pairs a ciphertext with its iv and a key version number.
 */
package run.recovery.store

data class EncryptedRunRecoveryValue(
    val keyVersion: Int,
    val iv: ByteArray,
    val ciphertext: ByteArray,
)
