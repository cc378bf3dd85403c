/*
 * Passes navigate's five arguments to performRequest in the same order; close finishes the
 * activity, which ends the hosting screen rather than only unloading the page.
 */
package app.webbridge;

import com.sellafen.slytherin.biz_common.webivew.WebViewActivity;

import java.util.Map;

/**
 * Forwards bridge API requests (sendClientRequestV3) and close requests to the hosting WebViewActivity.
 */
public final class WebViewHostCallback implements WebBridgeCallback {
    /**
     * Held as a strong reference, so the activity stays reachable for as long as this callback is
     * held.
     */
    public final WebViewActivity activity;

    public WebViewHostCallback(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void navigate(String method, String apiPath, String body, String callbackId, Map<String, Object> header) {
        activity.performRequest(method, apiPath, body, callbackId, header);
    }

    @Override
    public void close() {
        activity.finish();
    }
}
