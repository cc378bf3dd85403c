package app.download;

/**
 * One row of the "prdownloader" table (DownloadDbHelper): a download's saved progress, read back
 * to resume it.
 */
public final class DownloadTask {
    public int id;
    public String url;
    public String eTag;
    public String dirPath;
    public String fileName;
    public long totalBytes;
    public long downloadedBytes;
    /** last_modified_at, in ms. */
    public long updateTime;
    public int status;
    /** 1 when the server supports resuming, else 0. */
    public int supportsResume;
}
