package run.recovery.store;

public final class RunRecoveryCipher implements PayloadCipher {
    /**
     * Each instance builds its own AesGcmCipher and RecoveryKeyProvider, and every call passes
     * straight through.
     */
    public final AesGcmCipher delegate = new AesGcmCipher(new RecoveryKeyProvider("sigma.run.recovery"));

    @Override // run.recovery.store.PayloadCipher
    public final byte[] seal(EncryptedRunRecoveryValue encryptedRunRecoveryValue, byte[] aad) {
        return this.delegate.seal(encryptedRunRecoveryValue, aad);
    }

    @Override // run.recovery.store.PayloadCipher
    public final EncryptedRunRecoveryValue open(byte[] plaintext, byte[] aad) {
        return this.delegate.open(plaintext, aad);
    }
}
