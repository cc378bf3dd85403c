/*
 * Adapts a network error callback into a call to GetRemoteConfigService.a, passing the stored
 * service, URL and received-data callback along with the error and request. The two constructors
 * fill the same Object fields with different types, and onErrorResponse casts them to the first
 * constructor's types, GetRemoteConfigService and OnRemoteConfigReceivedData.
 */
package remoteconfig;

// Left: SolarEngine SDK internals (its network/volley layer, GetRemoteConfigService) are not served and no stub has them; no app file uses this listener.
import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.Response;
import com.reyun.solar.engine.network.VolleyError;
import com.reyun.solar.engine.remoteconfig.OnRemoteConfigReceivedData;
import com.reyun.solar.engine.remoteconfig.api.GetRemoteConfigService;

import io.sentry.android.core.ActivityLifecycleIntegration;

import java.lang.ref.WeakReference;

public final class ConfigErrorListener implements Response.ErrorListener {
    /**
     * The fields are typed Object so that either constructor's arguments fit in them.
     */
    public final Object service;
    public final Object config;
    public final String url;

    public ConfigErrorListener(GetRemoteConfigService getRemoteConfigService, String url, OnRemoteConfigReceivedData onRemoteConfigReceivedData) {
        this.service = getRemoteConfigService;
        this.url = url;
        this.config = onRemoteConfigReceivedData;
    }

    public ConfigErrorListener(ActivityLifecycleIntegration activityLifecycleIntegration, WeakReference weakReference, String url) {
        this.service = activityLifecycleIntegration;
        // Here the integration and the weak reference take the service and config slots.
        this.config = weakReference;
        this.url = url;
    }

    @Override // com.reyun.solar.engine.network.Response.ErrorListener
    public final void onErrorResponse(VolleyError volleyError, Request request) {
        GetRemoteConfigService getRemoteConfigService = (GetRemoteConfigService) this.service;
        OnRemoteConfigReceivedData onRemoteConfigReceivedData = (OnRemoteConfigReceivedData) this.config;
        GetRemoteConfigService.a(getRemoteConfigService, this.url, onRemoteConfigReceivedData, volleyError, request);
    }
}
