package app.download2;

/** What the downloader asks of the network before a task starts (ComponentHolder.networkMonitor). */
public interface DownloadNetworkMonitor {
    boolean isWifi();

    boolean isNetworkAvailable();
}
