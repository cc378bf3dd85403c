package app.network.dns;

import app.image.BitmapLoadListener;
import app.threads.GsonProvider;
import com.google.gson.Gson;
import net.zalrorix.SystemResolver;
import evvinia.AudioPlayer;

import java.net.UnknownHostException;

/**
 * Resolves host through a new SystemResolver on every load and passes the result straight to the
 * callback.
 */
public final class DnsLookupInterceptor implements BitmapLoadListener {

    public final String host;

    public final ProbeTask poolMode;

    public final int poolSize;

    public DnsLookupInterceptor(ProbeTask poolMode, int poolSize, String host) {
        this.poolMode = poolMode;
        this.poolSize = poolSize;
        this.host = host;
    }

    @Override
    public final void load(AudioPlayer.LoadCallback callback) throws UnknownHostException {

        Gson gson = GsonProvider.getPlainGson();

        ProbeTask.PoolType poolType;
        switch (poolSize) {
            case 1:
            case 2:
            case 3:
            case 4:
            default:
                poolType = ProbeTask.PoolType.Pooled;
        }

        callback.onResult(new SystemResolver().lookup(host));
    }
}
