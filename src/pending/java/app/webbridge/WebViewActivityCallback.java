package app.webbridge;

import com.sellafen.slytherin.biz_common.webivew.WebViewActivity;

import java.util.Map;

public final class WebViewActivityCallback implements WebBridgeCallback {
    public final WebViewActivity activity;

    public WebViewActivityCallback(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void navigate(String url, String nextPageTitle, String nextPageType, String nextPageFrom, Map<String, Object> navParams) {
        activity.performRequest(url, nextPageTitle, nextPageType, nextPageFrom, navParams);
    }

    @Override
    public final void close() {
        activity.finish();
    }
}
