/*
 * Mutable record of one file download: source, target path, byte counts, checksum, status, timing
 * and error code.
 */
package app.rn.prefetch;

public final class DownloadTask {
    public String id;
    public String url;
    public String filePath;
    public Long totalBytes;
    public Long downloadedBytes;
    public String md5;
    public Integer statusCode;
    public Long startTime;
    public Long endTime;
    public Integer errorCode;
}
