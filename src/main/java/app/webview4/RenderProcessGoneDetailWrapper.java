/*
 * Presents the smtt SDK's render-process-gone detail as the platform RenderProcessGoneDetail.
 * didCrash forwards to the wrapped object, while rendererPriorityAtExit returns 0 without
 * consulting it.
 */
package app.webview4;

import android.webkit.RenderProcessGoneDetail;

import com.tencent.smtt.sdk.WebViewClient;

public final class RenderProcessGoneDetailWrapper extends RenderProcessGoneDetail {

    public final WebViewClient.RenderProcessGoneDetail delegate;

    public RenderProcessGoneDetailWrapper(WebViewClient.RenderProcessGoneDetail renderProcessGoneDetail) {
        this.delegate = renderProcessGoneDetail;
    }

    @Override
    public final boolean didCrash() {
        return this.delegate.didCrash();
    }

    @Override
    public final int rendererPriorityAtExit() {
        return 0;
    }
}
