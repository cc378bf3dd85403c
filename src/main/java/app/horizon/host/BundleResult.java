/*
 * Outcome codes for bundle work: success, or the step that failed.
 */
package app.horizon.host;

public enum BundleResult {
    SUCCESS,
    DOWNLOAD_ERROR,
    DELETE_ERROR,
    NO_MATCHED_BUNDLE,
    UNZIP_ERROR,
    MD5_ERROR,
    OTHER_ERROR
}
