/*
 * AES-GCM cipher for run recovery values, with keys taken from a KeyProvider. open encrypts under
 * fixed key version 2 with a provider-generated 12-byte IV and returns version, IV and ciphertext
 * together. seal reverses this: it picks the key by the version stored in the value and accepts
 * versions 1 and 2. Both sides must pass the same associated data, or decryption fails.
 */
package run.recovery.store;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryCryptoException;

import java.security.SecureRandom;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public final class AesGcmCipher implements PayloadCipher {
    public final KeyProvider keyProvider;
    public final int keyVersion;
    public final SecureRandom random = new SecureRandom();
    public final Set<Integer> supportedVersions = kotlin.collections.SetsKt.setOf(1, 2);

    public AesGcmCipher(KeyProvider keyProvider) {
        this.keyProvider = keyProvider;
        this.keyVersion = 2;
    }

    @Override // run.recovery.store.PayloadCipher
    public final byte[] seal(EncryptedRunRecoveryValue encryptedRunRecoveryValue, byte[] aad) {
        int version = encryptedRunRecoveryValue.getKeyVersion();
        if (!this.supportedVersions.contains(Integer.valueOf(version))) {
            // The version is checked before any key is loaded, so an unknown version fails without
            // touching the key provider; this exception is thrown outside the try and is not
            // rewrapped.
            throw new RunRecoveryCryptoException("Unsupported run recovery key version: " + version, null);
        }
        try {
            SecretKey loadKey = this.keyProvider.loadKey(version);
            if (loadKey == null) {
                throw new RunRecoveryCryptoException("Missing run recovery key version: " + version, null);
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Uses a 128-bit tag length; a wrong key, IV, ciphertext or aad makes doFinal throw,
            // which surfaces as the decrypt failure below.
            cipher.init(Cipher.DECRYPT_MODE, loadKey, new GCMParameterSpec(128, encryptedRunRecoveryValue.getIv()));
            cipher.updateAAD(aad);
            return cipher.doFinal(encryptedRunRecoveryValue.getCiphertext());
        } catch (Exception e) {
            throw new RunRecoveryCryptoException("Unable to decrypt run recovery data", e);
        }
    }

    @Override // run.recovery.store.PayloadCipher
    public final EncryptedRunRecoveryValue open(byte[] plaintext, byte[] aad) {
        int version = this.keyVersion;
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, this.keyProvider.generateKey(version), this.random);
            byte[] iv = cipher.getIV();
            boolean validIv = iv != null && iv.length == 12;
            // Any other IV length throws IllegalArgumentException inside the try, so the caller
            // sees it wrapped as the encrypt failure.
            if (validIv) {
                cipher.updateAAD(aad);
                return new EncryptedRunRecoveryValue(version, iv, cipher.doFinal(plaintext));
            }
            StringBuilder sb = new StringBuilder("Unexpected AES-GCM IV size: ");
            sb.append(iv != null ? Integer.valueOf(iv.length) : null);
            throw new IllegalArgumentException(sb.toString().toString());
        } catch (Exception e) {
            throw new RunRecoveryCryptoException("Unable to encrypt run recovery data", e);
        }
    }
}
