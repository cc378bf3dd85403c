/*
 * open builds an EncryptedRunRecoveryValue from separate IV and ciphertext arrays.
 */
package run.recovery.store;

public interface PayloadCipher {
    byte[] seal(EncryptedRunRecoveryValue encrypted, byte[] plain);

    EncryptedRunRecoveryValue open(byte[] iv, byte[] ciphertext);
}
