/*
 * Page tracker subclass whose constructor adds no fields beyond RnPageTracker's.
 */
package app.render3;

import app.firstscreen.PageType;
import app.firstscreen.RnPageTracker;

public final class WebViewPageTracker extends RnPageTracker {
    public WebViewPageTracker() {
        PageType pageType = PageType.XHS_WEBVIEW_PAGE;
    }
}
