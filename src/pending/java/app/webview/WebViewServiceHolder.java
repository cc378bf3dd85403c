package app.webview;

import com.sellafen.slytherin.biz_common.webivew.api.WebViewService;

import java.util.HashMap;

import baserepo.BaseRepository;
import app.network.ApiServiceProvider;
import httpclient.m;

/**
 * Holds the WebView service for this repository.
 */
public final class WebViewServiceHolder extends BaseRepository {
    public final WebViewService webViewService;

    public WebViewServiceHolder() {
        HashMap<String, m> clients = ApiServiceProvider.clients;
        // Built from the client registered under "edith"; it is fixed for the lifetime of this
        // holder.
        this.webViewService = ApiServiceProvider.Companion.client("edith").a(WebViewService.class);
    }
}
