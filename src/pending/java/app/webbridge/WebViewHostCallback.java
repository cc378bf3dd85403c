package app.webbridge;

import com.sellafen.slytherin.biz_common.webivew.WebViewActivity;

import java.util.Map;

/**
 * Forwards bridge navigation and close requests to the hosting WebViewActivity.
 */
public final class WebViewHostCallback implements WebBridgeCallback {
    public final WebViewActivity activity;

    public WebViewHostCallback(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void navigate(String url, String nextPageTitle, String nextPageType, String nextPageFrom, Map<String, Object> navParams) {
        activity.performRequest(url, nextPageTitle, nextPageType, nextPageFrom, navParams);
    }

    @Override
    public void close() {
        activity.finish();
    }
}
