// Stands in for the security SDK's global settings (not served; plain stand-in): the app context and the
// report URLs set at start-up.
package sdk;

import android.content.Context;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Callback2 {
    public static volatile Context context;
    public static final Map<String, URL> urls = new ConcurrentHashMap<>();

    private Callback2() {
    }

    /** A task handed to the SDK to run (BackgroundDispatcher.tryInvoke). */
    public interface CallbackTask extends Runnable {
    }

    public static void setUrl(String key, String url, Object extra) throws MalformedURLException {
        urls.put(key, new URL(url));
    }
}
