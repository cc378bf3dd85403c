/*
 * Bridge callback that hands each request to WebViewActivity.performRequest with the same argument
 * order, and implements close by finishing the activity.
 */
package app.webbridge;

import com.sellafen.slytherin.biz_common.webivew.WebViewActivity;

import java.util.Map;

public final class WebViewActivityCallback implements WebBridgeCallback {
    public final WebViewActivity activity;

    public WebViewActivityCallback(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void navigate(String method, String apiPath, String body, String callbackId, Map<String, Object> header) {
        activity.performRequest(method, apiPath, body, callbackId, header);
    }

    @Override
    public final void close() {
        // Finishing the activity ends the whole web view screen, not just the page.
        activity.finish();
    }
}
