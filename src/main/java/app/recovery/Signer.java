/*
 * Produces a signature string for a string payload. The declared checked exceptions let an
 * implementation pass on key store, key generation and MAC setup failures, as HmacSigner does.
 */
package app.recovery;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

// 对字符串生成签名。
public interface Signer {
    String sign(String payload) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException,
            CertificateException;
}
