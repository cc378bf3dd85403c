/*
 * Receives calls from page JavaScript and routes each one to a request handler. invoke parses its
 * JSON argument with Gson into a BaseBridgeParam, picks a handler by method name, runs it, then
 * sends a tracking event naming the method. Only one handler is kept, in currentHandler, and it is
 * reused while consecutive calls resolve to the same handler type; any other method replaces it.
 * closeWindow, and the requests issued by the sendClientRequestV3 handler, reach the host through
 * the WebBridgeCallback.
 */
package app.webbridge;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.AppCompatActivity;

import app.bridge6.DeviceInfoHandler;
import app.bridge6.FailureCallbackHandler;
import app.bridge6.JsRequestHandler;
import app.bridge6.ProgressDialogHandler;
import app.bridge6.ShareHandler;
import app.bridge6.ShareJsHandler;
import app.bridge6.TrackEventHandler;
import app.bridge6.UserInfoJsHandler;
import bridge.BaseRequestHandler;
import app.log.AppLog;
import app.tracking.EventTracker;
import app.tracking.TrackerFactory;
import app.tracking.TrackEvent2;
import app.zalnoren.proto.EventType;

import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;

/**
 * WebView JS Bridge - handles JavaScript interface calls from web content.
 */
public final class WebViewJsBridge {

    public final AppCompatActivity activity;

    public final WebView webView;

    /**
     * Receives close requests directly, and through BridgeInvokeFunction it also receives the
     * requests made by the sendClientRequestV3 handler.
     */
    public final WebBridgeCallback callback;

    /**
     * Handler for the most recently invoked bridge method.
     */
    public BaseRequestHandler currentHandler;

    /**
     * Creates a WebView JS Bridge.
     * 
     * @param activity the host activity
     * @param webView the WebView instance
     * @param callback callback for navigation and close operations
     */
    public WebViewJsBridge(
            AppCompatActivity activity,
            WebView webView,
            WebBridgeCallback callback) {
        this.activity = activity;
        this.webView = webView;
        this.callback = callback;
    }

    /**
     * JavaScript interface for closing the WebView.
     */
    @JavascriptInterface
    public final void closeWindow(String func) {
        // The func argument is not read; any call closes through the callback.
        AppLog.logDebug("WebViewBridge", "==> closeWindow");
        callback.close();
    }

    /**
     * JavaScript interface for invoking bridge methods.
     */
    @JavascriptInterface
    public final void invoke(String paras) {
        AppLog.logDebug("WebViewBridge", "==> paras :" + paras);
        BaseBridgeParam rawPara = null;
        try {
            // Empty or null input skips parsing and any parse exception is swallowed, so malformed
            // JSON leaves rawPara null and the call returns without handling or tracking.
            if (!TextUtils.isEmpty(paras)) {
                Gson gson = new Gson();
                rawPara = gson.fromJson(paras, BaseBridgeParam.class);
            }
        } catch (Exception ignore) {
        }
        BaseBridgeParam bridgePara = rawPara;
        if (bridgePara == null) {
            return;
        }
        String method = bridgePara.getMethod();
        // A parsed object with no method is also dropped before tracking.
        if (method == null) {
            return;
        }
        AppLog.logDebug("WebViewBridge", "==> bridgePara :" + bridgePara);
        // Each case keeps currentHandler when it already has the matching type; e.g. getDeviceInfo
        // twice reuses one DeviceInfoHandler, but getDeviceInfo, getUserInfo, getDeviceInfo builds
        // a second DeviceInfoHandler.
        switch (method) {
            case "getDeviceInfo":
                if (currentHandler instanceof DeviceInfoHandler) {

                } else {
                    currentHandler = new DeviceInfoHandler(webView);
                }
                break;
            case "sendClientRequestV3":
                if (currentHandler instanceof JsRequestHandler) {

                } else {
                    // The function wraps this bridge, so requests this handler issues end in
                    // callback.navigate.
                    currentHandler = new JsRequestHandler(webView, new BridgeInvokeFunction(WebViewJsBridge.this));
                }
                break;
            case "getTrackEnv":
                if (currentHandler instanceof FailureCallbackHandler) {

                } else {
                    currentHandler = new FailureCallbackHandler(webView);
                }
                break;
            case "getUserInfo":
                if (currentHandler instanceof UserInfoJsHandler) {

                } else {
                    currentHandler = new UserInfoJsHandler(webView);
                }
                break;
            case "commonEventTrack":
                if (currentHandler instanceof TrackEventHandler) {

                } else {
                    currentHandler = new TrackEventHandler(webView);
                }
                break;
            case "setLoading":
                if (currentHandler instanceof ProgressDialogHandler) {

                } else {
                    currentHandler = new ProgressDialogHandler(webView);
                }
                break;
            case "showSharePannel":
                if (currentHandler instanceof ShareHandler) {

                } else {
                    currentHandler = new ShareHandler(activity, webView);
                }
                break;
            case "showSharePanelWithPics":
                if (currentHandler instanceof ShareJsHandler) {

                } else {
                    currentHandler = new ShareJsHandler(activity, webView);
                }
                break;
            default:
                // An unknown method clears the handler, so the previous handler is not run for it
                // and the next known call builds a fresh one.
                currentHandler = null;
                break;
        }
        BaseRequestHandler handler = currentHandler;
        if (handler != null) {
            // The handler receives the whole parsed parameter, not just the method name.
            handler.handleRequest(bridgePara);
        }
        // Tracking runs for every call that reached the switch, unknown methods included, with the
        // method name as the "bridge" parameter; if handleRequest throws, no event is sent.
        EventTracker eventTracker = TrackerFactory.getTracker();
        TrackEvent2.EventBuilder eventBuilder = new TrackEvent2.EventBuilder();
        eventBuilder.eventId = 75498;
        eventBuilder.pageName = "web_view";
        eventBuilder.eventType = EventType.IMPRESSION;
        eventBuilder.eventName = "app_bridge_success";
        eventBuilder.addParam("bridge", method);
        eventTracker.track(eventBuilder);
    }

}
