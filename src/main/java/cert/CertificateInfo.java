package cert;

/**
 * Fields read from an X.509 certificate by AuthUtils.parseCertificate.
 */
public final class CertificateInfo {
    public String sigAlgName;
    public String publicKey;
    public String serialNumber;
    public String subjectDn;
}
