/*
 * Kotlin five-argument function that forwards a bridge request to the bridge's callback.navigate
 * and returns Unit.
 */
package app.webbridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function5;

import java.util.Map;

public final class BridgeInvokeFunction implements Function5 {
    public final WebViewJsBridge bridge;

    public BridgeInvokeFunction(WebViewJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final Object invoke(Object method, Object headers, Object apiPath, Object body, Object callbackId) {
        // Arguments arrive as (method, headers, apiPath, body, callbackId) and are reordered for
        // navigate, with headers moved last; any cast throws ClassCastException on a wrong type.
        bridge.callback.navigate((String) method, (String) apiPath, (String) body, (String) callbackId, (Map) headers);
        return Unit.INSTANCE;
    }
}
