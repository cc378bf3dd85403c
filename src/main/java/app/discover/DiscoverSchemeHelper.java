/*
 * Returns a fixed scheme string after notifying the container's load callback, if set.
 */
package app.discover;

public final class DiscoverSchemeHelper {

    public static final String getScheme(){
        LoadCallback cb = AppContainer.Companion.getInstance().loadCallback;
        if(cb != null) cb.onSchemeRequested();
        return "appdiscover";
    }
}
