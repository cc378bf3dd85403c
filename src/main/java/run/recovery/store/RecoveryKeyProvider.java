/*
 * Supplies one AES secret key per schema version from the Android keystore and keeps each key in
 * memory once it has been found or made. loadKey only reads, returning null when the keystore
 * lacks the alias. generateKey calls loadKey first, so a stored key is returned rather than
 * replaced. Both methods are synchronized on the provider, which guards the cache map across
 * threads.
 */
package run.recovery.store;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Loads, creates and caches versioned data keys held in the Android keystore.
 * Version 1 uses an AES-GCM keystore key directly; later versions derive an AES key
 * from a keystore HMAC key.
 */
public final class RecoveryKeyProvider implements KeyProvider {
    /**
     * Aliases are this prefix plus ".v" and the version for version 1, or plus ".kdf.v" and the
     * version for every other version.
     */
    public final String aliasPrefix;
    /**
     * LinkedHashMap is not thread-safe; the synchronized methods here hold the lock while using
     * it. A version whose key is missing is never stored, so a later call looks again.
     */
    public final Map<Integer, SecretKey> keys;

    public RecoveryKeyProvider(String aliasPrefix) {
        this.aliasPrefix = aliasPrefix;
        keys = new LinkedHashMap<>();
    }

    @Override
    public synchronized SecretKey loadKey(int schemaVersion) throws IOException, java.security.InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, java.security.cert.CertificateException {
        SecretKey cached = keys.get(schemaVersion);
        // A cache hit skips the keystore entirely.
        if (cached != null) return cached;
        KeyStore store = KeyStore.getInstance("AndroidKeyStore");
        // The AndroidKeyStore must be loaded, with a null parameter, before entries can be read.
        store.load(null);
        if (schemaVersion == 1) {
            if (store.getKey(aliasPrefix + ".v" + schemaVersion, null) instanceof SecretKey key) {
                keys.put(schemaVersion, key);
                return key;
            }
            // A missing version 1 key is not cached, so generateKey can still create it.
            return null;
        }
        // Every version other than 1, including 0 or a negative number, looks up the derivation
        // alias.
        if (!(store.getKey(aliasPrefix + ".kdf.v" + schemaVersion, null) instanceof SecretKey kdfKey)) return null;
        // Derivation is deterministic, so the same keystore HMAC key gives the same AES key after
        // a restart empties the cache.
        SecretKey key = deriveVersionedKey(schemaVersion, kdfKey);
        keys.put(schemaVersion, key);
        return key;
    }

    @Override
    public synchronized SecretKey generateKey(int schemaVersion) throws IOException, java.security.InvalidAlgorithmParameterException, java.security.InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, java.security.cert.CertificateException {
        // Loading first means a second call for the same version returns the same key instead of
        // overwriting the keystore entry.
        SecretKey existing = loadKey(schemaVersion);
        if (existing != null) return existing;
        if (schemaVersion == 1) {
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // Requiring randomized encryption makes the keystore choose the GCM IV on encryption,
            // so callers cannot supply their own.
            generator.init(new KeyGenParameterSpec.Builder(
                    aliasPrefix + ".v" + schemaVersion,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT
            ).setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setKeySize(256)
                    .setRandomizedEncryptionRequired(true)
                    .build());
            SecretKey key = generator.generateKey();
            keys.put(schemaVersion, key);
            return key;
        }
        String kdfAlias = aliasPrefix + ".kdf.v" + schemaVersion;
        // Later versions keep only an HMAC-SHA256 signing key in the keystore; the AES key is
        // computed from it.
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_HMAC_SHA256, "AndroidKeyStore");
        generator.init(new KeyGenParameterSpec.Builder(
                kdfAlias,
                KeyProperties.PURPOSE_SIGN
        ).setDigests(KeyProperties.DIGEST_SHA256).build());
        SecretKey kdfKey = generator.generateKey();
        SecretKey key = deriveVersionedKey(schemaVersion, kdfKey);
        keys.put(schemaVersion, key);
        return key;
    }

    /**
     * HMAC-SHA256 over a label ending in the version gives 32 bytes, used as a 256-bit AES key, so
     * different versions get different keys even from one HMAC key. The SecretKeySpec holds these
     * bytes in process memory, unlike the version 1 key, whose material stays in the keystore.
     */
    public static SecretKey deriveVersionedKey(int schemaVersion, SecretKey kdfKey) throws java.security.InvalidKeyException, NoSuchAlgorithmException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(kdfKey);
        byte[] derived = mac.doFinal(("sigma.run.recovery.data-key.v" + schemaVersion).getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(derived, KeyProperties.KEY_ALGORITHM_AES);
    }
}
