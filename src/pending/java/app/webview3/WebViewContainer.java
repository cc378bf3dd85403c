package app.webview3;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.FrameLayout;

// Stays out: react-native-webview's RNCWebView (WebBridge here) is npm only; the stub RNCWebViewManager makes a plain view group, so no such view class exists.
public final class WebViewContainer extends FrameLayout {

    public final WebBridge webView;

    public final WebBridge getWebView() {
        return this.webView;
    }

    public WebViewContainer(Context context, WebBridge webView) {
        super(context);
        // Color 0 is fully transparent, so whatever is behind the container shows through until
        // the page draws.
        webView.setBackgroundColor(0);
        this.addView(webView);
        // The field is read back from child 0, so no other child may be added before the web view.
        this.webView = (WebBridge) this.getChildAt(0);
    }

    public static final int getParentId(WebView view) {
        ViewParent parent = view.getParent();
        View parentView;
        if (parent instanceof View) {
            parentView = (View) parent;
        } else {
            parentView = null;
        }

        // Returns -1 when the view is detached or its parent is not a View.
        return parentView != null ? parentView.getId() : -1;
    }
}
