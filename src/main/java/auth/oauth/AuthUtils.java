/*
 * Provides two static helpers. One launches another app's authorization screen, starting the flow
 * whose result AuthResultTask later parses; the two are linked by request code 10000. The other
 * reads summary fields out of an X.509 certificate.
 */
package auth.oauth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * 工具类
 */
public final class AuthUtils {

    /**
     * 开启授权页面
     * @param activity 发起授权的activity
     * @param targetApp 目的APP名称
     * @param url 跳转URL
     */
    public static void startAuth(Activity activity, String targetApp, String url) {
        logging.Logger.debug("targetApp " + targetApp + " url:" + url);
        //启动动作
        Intent intent = new Intent(targetApp + ".huami.intent.action.OAUTH", Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // This request code must match the check in AuthResultTask.doInBackground; a result
        // arriving under any other code is ignored there.
        activity.startActivityForResult(intent, 10000);
    }


    /**
     * 解析X.509证书信息
     *
     * @return 证书信息，解析失败返回null
     */
    public static cert.CertificateInfo parseCertificate(byte[] bytes) {
        // Returns null when the bytes do not parse as a certificate and CertificateException is
        // thrown. publicKey is the key's toString form, and serialNumber is the BigInteger serial
        // in decimal.
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            X509Certificate certificate = (X509Certificate) certificateFactory.generateCertificate(new ByteArrayInputStream(bytes));
            String publicKey = certificate.getPublicKey().toString();
            String serialNumber = certificate.getSerialNumber().toString();
            cert.CertificateInfo certificateInfo = new cert.CertificateInfo();
            certificateInfo.sigAlgName = certificate.getSigAlgName();
            certificateInfo.publicKey = publicKey;
            certificateInfo.serialNumber = serialNumber;
            certificateInfo.subjectDn = certificate.getSubjectDN().toString();
            return certificateInfo;
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        return null;
    }
}
