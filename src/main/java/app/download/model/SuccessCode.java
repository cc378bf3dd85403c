/*
 * Enumerates how a download counted as successful, each constant carrying a fixed integer code,
 * from 0 for unknown to 3, read through getCode.
 */
package app.download.model;

/**
 * 成功码
 */
public enum SuccessCode {
    SUC_UNKNOWN(0, "unknown"),
    SUC_LOCAL_PATH_AND_EXIST(1, "local path and exist"),
    SUC_FILE_HAS_DOWNLOADED(2, "file has downloaded"),
    SUC_CLOUD_DOWNLOAD(3, "cloud download");

    private final int code;

    private SuccessCode(int code, String message) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
