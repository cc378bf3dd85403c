package app.webview3;

import android.webkit.WebView;

import com.facebook.react.bridge.WritableMap;

import webevents.CadenceSequenceAdapter;

// Stays out: react-native-webview's RNCWebView internals (WebBridge, its renderer context and event wrapper) are npm only and have no stand-in.
/**
 * Forwards a string message from the page to the host.
 */
public final class WebMessageTask implements Runnable {
    public final WebBridge host;
    public final WebView webView;
    public final String payload;
    public final WebBridge ronin;

    /**
     * Creates a task to forward a page message.
     */
    public WebMessageTask(WebBridge host, WebBridge webView, String payload, WebBridge ronin) {
        this.host = host;
        this.webView = webView;
        this.payload = payload;
        this.ronin = ronin;
    }

    /**
     * Builds an event map and sends it directly when a bridge is available.
     * Falls back to dispatching it as an event otherwise.
     */
    @Override
    public void run() {
        RendererContext context = this.host.rendererContext;
        // Without a renderer context the message is dropped and nothing is sent.
        if (context == null) {
            return;
        }
        // The event map is built from the web view and its current URL.
        WritableMap event = context.createMap(this.webView, this.webView.getUrl());
        event.putString("data", this.payload);
        // With a JS bridge present, the event goes out as "onMessage" through ronin. Otherwise it
        // is wrapped with the web view's parent id and sent through the host.
        if (this.host.jsBridge != null) {
            this.ronin.dispatch("onMessage", event);
        } else {
            this.host.sendToWebView(
                this.webView,
                new CadenceSequenceAdapter(WebViewContainer.getParentId(this.webView), event)
            );
        }
    }
}
