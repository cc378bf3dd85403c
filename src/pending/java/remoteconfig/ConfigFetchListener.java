/*
 * Serves two callback roles from one class, each filled by its own constructor. Built with a
 * remote-config service, it forwards a JSON response and its request to GetRemoteConfigService.g,
 * together with the stored generics-data handler, key and callback. Built with an activity, it
 * forwards a failure's code, subCode and message to AttachComponentAction.a, together with the
 * stored key, byte payload and ResultCallback. Each path casts the shared Object fields to the
 * types of its own constructor.
 */
package remoteconfig;

import androidx.fragment.app.FragmentActivity;

import callbacks.ResultCallback;

// Left: SolarEngine SDK internals (its network/volley layer, GetRemoteConfigService) are not served and no stub has them; no app file uses this listener.
import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.Response;
import com.reyun.solar.engine.remoteconfig.OnRemoteConfigReceivedGenericsData;
import com.reyun.solar.engine.remoteconfig.api.GetRemoteConfigService;
import com.lorvodex.tiny.internal.AttachComponentAction;

import org.json.JSONObject;

public final class ConfigFetchListener implements Response.Listener, ResultCallback {
    public final Object context;
    public final Object callback;
    public final String key;
    public final Object payload;

    public ConfigFetchListener(FragmentActivity fragmentActivity, String key, byte[] payload, ResultCallback resultCallback) {
        this.context = fragmentActivity;
        this.key = key;
        this.payload = payload;
        this.callback = resultCallback;
    }

    public ConfigFetchListener(OnRemoteConfigReceivedGenericsData onRemoteConfigReceivedGenericsData, GetRemoteConfigService getRemoteConfigService, Object callback, String key) {
        // The service goes into context and the generics-data handler into payload, the slots that
        // onResponse reads.
        this.context = getRemoteConfigService;
        this.payload = onRemoteConfigReceivedGenericsData;
        this.key = key;
        this.callback = callback;
    }

    @Override // com.reyun.solar.engine.network.Response.Listener
    public final void onResponse(Object response, Request request) {
        // The raw response is cast to JSONObject before it is handed on.
        GetRemoteConfigService.g((GetRemoteConfigService) this.context, (OnRemoteConfigReceivedGenericsData) this.payload, this.key, this.callback, (JSONObject) response, request);
    }

    @Override // callbacks.ResultCallback
    public final void onFailure(int code, int subCode, String message) {
        AttachComponentAction.a((FragmentActivity) this.context, this.key, (byte[]) this.payload, (ResultCallback) this.callback, code, subCode, message);
    }
}
