/*
 * Read-only access to three identifier strings: fid, local and remote fingerprint IDs.
 */
package device;

public interface FingerprintIds {
    String getFid();

    String getLocalFingerprintId();

    String getRemoteFingerprintId();
}
