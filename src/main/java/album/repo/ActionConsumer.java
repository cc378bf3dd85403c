/*
 * Adapts one RxJava Consumer to many call sites through a kind number fixed at construction. For
 * kinds 0 through 9 and 11 through 15, accept casts the stored target to Function1, invokes it
 * with each element and drops its return value. Any other kind, 10 included, treats the element as
 * a JSON command message. That path parses the message, caches it under its token in the XYSalvage
 * key-value store, acknowledges it over SalvageConfig.network when a network is set, and then
 * hands the parsed object to UploadConfig2.uploadPolicy.
 */
package album.repo;

import android.app.Application;

import app.log.AppLog;
import app.reactnative.bundle.BundleManager;
import app.salvage.SalvageHelper;
import app.payload.UploadConfig2;
import app.payload.cache.PayloadCache;
import app.payload.cache.PayloadGson;
import app.salvage.config.SalvageConfig;
import app.salvage.net.SalvageNetwork;
import app.storage.KeyValueStore;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dorbevo.sigma.album.preview.view.MaterialPreviewBottomView;
import com.dorbevo.sigma.album.select.core.MaterialSelectFragment;
import com.lorvodex.android.sellavel.internal.CanvasTreeRenderer;
import com.lorvodex.android.sellavel.internal.DslRendererImpl;
import com.lorvodex.rn.bridge.react.XhsOldRnV2BridgeProxy;
import com.lorvodex.xhsreactnative.resource.ReactBundleManager;
import com.lorvodex.xhsreactnative.resource.ReactBundleUpdater;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;

/**
 * Dispatches on the kind given at construction. Kinds 0 to 9, 12, 14 and 15 invoke the target as a
 * Function1 with obj. Kinds 11 and 13 pass both to a notifyResult helper. Kind 10 and any value
 * outside 0 to 15 reach the default branch, which needs an UploadConfig2.DeviceInfo target and
 * a String payload argument.
 */
public final class ActionConsumer implements io.reactivex.functions.Consumer {
    /**
     * Selects the branch taken in accept; it never changes after construction, so one instance
     * always takes the same path.
     */
    public final int kind;
    /**
     * Held as Object because its required type depends on kind: a Function1 for the forwarding
     * kinds, an UploadConfig2.DeviceInfo for the default branch. A mismatch fails with
     * ClassCastException on the first accept, not at construction.
     */
    public final Object target;

    /**
     * Takes the target first and the kind second, as in new ActionConsumer(callback, 1) in
     * AlbumRepo. FunctionConsumer and FunctionMapper take the kind first.
     */
    public ActionConsumer(Object obj, int index) {
        this.kind = index;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            // In each forwarding case the Function1 result is dropped, since accept returns
            // nothing. An exception thrown by the function propagates out of accept to the RxJava
            // operator that called it.
            case 0:
                ((Function1) this.target).invoke(obj);
                return;
            case 1:
                ((Function1) this.target).invoke(obj);
                return;
            case 2: {
                Function1 function = (Function1) this.target;
                function.invoke(obj);
                return;
            }
            case 3: {
                Function1 function = (Function1) this.target;
                function.invoke(obj);
                return;
            }
            case 4: {
                Function1 function = (Function1) this.target;
                function.invoke(obj);
                return;
            }
            case 5: {
                Function1 function = (Function1) this.target;
                int spanCount = MaterialSelectFragment.GRID_MARGIN;
                function.invoke(obj);
                return;
            }
            case 6:
                ((Function1) this.target).invoke(obj);
                return;
            case 7: {
                Function1 function = (Function1) this.target;
                Object lock = DslRendererImpl.LOCK;
                function.invoke(obj);
                return;
            }
            case 8: {
                Function1 function = (Function1) this.target;
                CanvasTreeRenderer.ViewFactory companion = CanvasTreeRenderer.ViewFactory;
                function.invoke(obj);
                return;
            }
            case 9:
                ((Function1) this.target).invoke(obj);
                return;
            case 11:
                ((Function1) this.target).invoke(obj);
                return;
            case 12:
                ((Function1) this.target).invoke(obj);
                return;
            case 13:
                ((Function1) this.target).invoke(obj);
                return;
            case 14: {
                Function1 function = (Function1) this.target;
                BundleManager instance = BundleManager.INSTANCE;
                function.invoke(obj);
                return;
            }
            case 15: {
                Function1 function = (Function1) this.target;
                function.invoke(obj);
                return;
            }
            // Reached for kind 10 and for any kind outside 0 to 15. The element must be a String;
            // a non-String element throws ClassCastException before anything is logged.
            default: {
                UploadConfig2.DeviceInfo handler = (UploadConfig2.DeviceInfo) this.target;
                String message = (String) obj;
                Application application = UploadConfig2.app;
                AppLog.logDebug("XYSalvage", new StringBuilder("Received upload_log: ").append(message).toString());
                JSONObject object;
                try {
                    // A malformed message is reported through UploadConfig2.reportError with the
                    // handler's session id and logged. After that the method returns, so nothing
                    // is cached, acknowledged or passed to uploadPolicy.
                    object = new JSONObject(message);
                } catch (Exception e) {
                    Application app = UploadConfig2.app;
                    UploadConfig2.reportError("Json Parse Error:" + handler.getSessionId(), e);
                    AppLog.logError("XYSalvage", "Json Parse upload_log Exception: " + e.getMessage(), e);
                    return;
                }
                // A message without a token field yields the empty string, which then serves both
                // as the cache key and as the token sent in the acknowledgement.
                String token = object.optString("token", "");
                Gson gson = PayloadGson.gson;
                String json = object.toString();
                AppLog.logDebug("XYSalvage", "CacheManager savePayLoad ".concat(token));
                // The org.json object is re-serialised and parsed with Gson so that PayloadCache
                // can hold it as a JsonObject next to the receive time.
                JsonObject asJsonObject = new JsonParser().parse(json).getAsJsonObject();
                KeyValueStore store = KeyValueStore.getInstance("XYSalvage");
                // The entry records the receive time in milliseconds and 0 as its last field. It
                // is stored as Gson JSON under the token key in the XYSalvage store.
                PayloadCache payload = new PayloadCache(token, System.currentTimeMillis(), asJsonObject, 0);
                store.putString(token, PayloadGson.gson.toJson(payload));
                SalvageNetwork network = SalvageConfig.network;
                // The acknowledgement is sent only when a SalvageNetwork has been configured.
                // Without one, the message is still cached and still passed to uploadPolicy below.
                if (network != null) {
                    String appId = UploadConfig2.errorReporter.getAppId();
                    String deviceId = UploadConfig2.errorReporter.getDeviceId();
                    SalvageHelper callback = new SalvageHelper();
                    String url = network.baseUrl() + "/api/infra/v2/log/ackCommand";
                    // LinkedHashMap keeps the request fields in insertion order: appId,
                    // sdkVersion, token, an empty msg, then deviceId.
                    Map<String, String> map = new LinkedHashMap<>();
                    map.put("appId", appId);
                    map.put("sdkVersion", "0.0.35");
                    map.put("token", token);
                    map.put("msg", "");
                    map.put("deviceId", deviceId);
                    network.request(url, map, callback);
                }
                // Runs after caching and after the acknowledgement request has been issued. It
                // receives the org.json object, not the Gson copy.
                UploadConfig2.uploadPolicy.onResult(object);
                return;
            }
        }
    }
}
