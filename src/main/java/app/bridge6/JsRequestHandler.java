/*
 * Unpacks a page's network request from the bridge arguments and passes method, headers, url, body
 * and the callback name, in that order, to the injected five-argument function.
 */
package app.bridge6;

import app.webbridge.BaseBridgeParam;
import app.webbridge.BridgeInvokeFunction;

import bridge.BaseRequestHandler;

import com.tencent.smtt.sdk.WebView;

import kotlin.Unit;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function5;

public final class JsRequestHandler extends BaseRequestHandler {
    /**
     * The argument order at the call site must match this function's parameter order.
     */
    public final Function5<String, Map<String, String>, String, String, String, Unit> callback;

    public JsRequestHandler(WebView webView, BridgeInvokeFunction bridgeInvokeFunction) {
        this.callback = bridgeInvokeFunction;
    }

    @Override
    public final void handleRequest(BaseBridgeParam baseBridgeParam) {
        HashMap<String, Object> args = baseBridgeParam.getArgs();
        String callback = baseBridgeParam.getCallback();
        // String.valueOf turns a missing url, method or body into the text "null", not a Java
        // null.
        String url = String.valueOf(args.get("url"));
        String method = String.valueOf(args.get("method"));
        // A missing headers entry stays null, and a value that is not a Map throws
        // ClassCastException.
        Map headers = (Map) args.get("headers");
        String body = String.valueOf(args.get("body"));
        this.callback.invoke(method, headers, url, body, callback);
    }
}
