/*
 * Supplies javax.crypto SecretKeys through loadKey and generateKey, each taking an int argument.
 * Their throws lists name keystore, certificate, algorithm and key failures, which callers must
 * catch or declare.
 */
package run.recovery.store;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.SecretKey;

public interface KeyProvider {
    SecretKey loadKey(int uid) throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException;

    /**
     * Beyond loadKey's list, this also declares NoSuchProviderException and
     * InvalidAlgorithmParameterException, for a missing provider and rejected generation
     * parameters.
     */
    SecretKey generateKey(int keyVersion) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException;
}
