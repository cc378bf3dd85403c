package app.download2;

import com.lorvodex.utils.core.NetworkTypeUtils;

/**
 * The downloader's network monitor (ComponentHolder.networkMonitor, set at the download library's
 * start-up): asks the system's active network through NetworkTypeUtils.
 */
public final class DefaultNetworkMonitor implements DownloadNetworkMonitor {

    @Override
    public boolean isWifi() {
        return "WIFI".equals(NetworkTypeUtils.getNetworkType());
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkTypeUtils.isNetworkAvailable();
    }
}
