/*
 * A repository that, when constructed, takes the service registered under "edith" from
 * AppConfigHolder and creates a WebViewService client from it, held in a final field.
 */
package app.webview;

import com.sellafen.slytherin.biz_common.webivew.api.WebViewService;

import baserepo.BaseRepository;
import app.config.AppConfigHolder;

public final class WebViewServiceHolder extends BaseRepository {
    public final WebViewService webViewService;

    public WebViewServiceHolder() {
        this.webViewService = AppConfigHolder.INSTANCE.getService("edith").create(WebViewService.class);
    }
}
