/*
 * Holds process-wide download components in one static instance, with volatile fields so a value
 * set on one thread is seen by others. createOkHttpClient builds a client whose connect and read
 * timeouts are both the given number of seconds. It starts from the client returned by
 * httpClient.getClient() when httpClient is set, and from OkHttp defaults otherwise.
 * getDefaultSource creates a NetworkStatsCollector as the DownloadDao on first use and returns
 * that same object on later calls.
 */
package app.download2;

import java.util.concurrent.TimeUnit;

import app.log.AppLog;
import app.download.DownloadDao;
import app.download6.StatusSource;
import app.network6.NetworkStatsCollector;
import net.jalvovia.HttpResponse;
import net.jalvovia.OkHttpResponse;

import okhttp3.OkHttpClient;

public final class ComponentHolder {
    public static final ComponentHolder instance = new ComponentHolder();
    public volatile boolean initialized;
    public volatile String name;
    /** Routes downloads to their business pools when set; off by default. */
    public volatile boolean bizPoolEnabled;
    /** Whether downloads are held back; start-up clears it. */
    public volatile boolean paused;

    public volatile DownloadDao defaultSource;
    public volatile StatusSource monitor;
    /** Asked by tasks that need the network or Wi-Fi before they start; none set means they wait. */
    public volatile DownloadNetworkMonitor networkMonitor;
    public volatile HttpResponse httpClient;
    public volatile OkHttpResponse firstStore;
    public volatile OkHttpResponse secondStore;
    public volatile OkHttpResponse thirdStore;

    /**
     * 创建新的OkHttpClient
     */
    public final OkHttpClient createOkHttpClient(int timeoutSeconds) {
        AppLog.logDebug("ComponentHolder", "createNewOkHttpClient: readTimeout = " + timeoutSeconds + "s, connectTimeout = " + timeoutSeconds + "s");
        
        if (httpClient == null) {
            AppLog.logDebug("ComponentHolder", "createNewOkHttpClient: httpClient is null");
            // With no httpClient set, only the two timeouts differ from OkHttp defaults; for
            // example, 30 gives a 30 s connect and a 30 s read timeout.
            return new OkHttpClient().newBuilder()
                    .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .build();
        }
        
        // newBuilder carries over the existing client's interceptors, connection pool and other
        // settings, so the new client shares them and differs only in its timeouts.
        OkHttpClient.Builder builder = httpClient.getClient().newBuilder();   
        return builder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                      .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                      .build();
    }

    public final DownloadDao getDefaultSource() {
        if (defaultSource == null) {
            // The second null check inside the class lock stops two threads that both passed the
            // first check from each creating a collector.
            synchronized (ComponentHolder.class) {
                if (defaultSource == null) {
                    defaultSource = new NetworkStatsCollector();
                }
            }
        }
        return defaultSource;
    }
}
