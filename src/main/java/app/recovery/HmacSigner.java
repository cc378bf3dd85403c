/*
 * Signs strings with HMAC-SHA256 using a key stored in the Android KeyStore under a fixed alias,
 * and returns the MAC as lowercase hex. sign gets the key from a volatile per-instance cache,
 * filled by double-checked locking on a static lock. Once a load succeeds, later calls on that
 * instance reuse the cached key. If the alias holds no key, loadOrCreateKey generates one.
 */
package app.recovery;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;

// 生产签名适配：Android KeyStore 中的 HmacSHA256 密钥。
public final class HmacSigner implements Signer {
    private static final String ALIAS = "sigma_run_recovery_log_hmac_v1";
    public static final Object LOCK = new Object();
    public volatile SecretKey cachedKey;

    public static SecretKey loadOrCreateKey() throws IOException, InvalidAlgorithmParameterException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException,
            CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The Android KeyStore is loaded with no stream and no password.
        keyStore.load(null);
        Key existing = keyStore.getKey(ALIAS, null);
        // An entry that is not a SecretKey is treated as missing, so a new key is generated.
        SecretKey key = existing instanceof SecretKey ? (SecretKey) existing : null;
        if (key == null) {
            KeyGenerator generator = KeyGenerator.getInstance("HmacSHA256", "AndroidKeyStore");
            generator.init(new KeyGenParameterSpec.Builder(
                    ALIAS, KeyProperties.PURPOSE_SIGN
            ).setDigests("SHA-256").build());
            key = generator.generateKey();
        }
        return key;
    }

    @Override
    public String sign(String payload) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException,
            CertificateException {
        Mac mac = Mac.getInstance("HmacSHA256");
        SecretKey key = cachedKey;
        if (key == null) {
            // The key is read again inside the lock, so a thread that waited uses the key another
            // thread has just cached instead of loading it again.
            synchronized (LOCK) {
                key = cachedKey;
                if (key == null) {
                    key = loadOrCreateKey();
                    cachedKey = key;
                }
            }
        }
        mac.init(key);
        byte[] bytes = payload.getBytes(kotlin.text.Charsets.UTF_8);
        // Each byte becomes two lowercase hex digits, e.g. -1 gives ff, so the 32-byte MAC yields
        // 64 characters; the limit of -1 turns truncation off.
        return kotlin.collections.ArraysKt.joinToString(mac.doFinal(bytes), "", "", "", -1, "...", b -> String.format("%02x", b));
    }
}
