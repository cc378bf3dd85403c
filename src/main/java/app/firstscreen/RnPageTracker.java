package app.firstscreen;

import com.lorvodex.rn.tracker.RNTiming;
import com.lorvodex.rn.tracker.RnTechType;

/**
 * id and defaultId come from RnSession's constructor, which advances both shared counters.
 */
public class RnPageTracker extends RnSession {
    public final RnTechType techType = new RnTechType(0, 0, 0);  // 埋点技术指标
    public final RNTiming timing = new RNTiming();  // 埋点性能指标
    /** The page's own session id, renewed when the page is reloaded or its route opens or closes. */
    public String pageSessionId = "";

    public RnPageTracker() {
        PageType pageType = PageType.XHS_WEBVIEW_PAGE;
    }
}
