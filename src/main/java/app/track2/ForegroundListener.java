/*
 * Forwards app visibility changes to the owning PointTrack: the foreground calls setPaused(true)
 * and reports initial GPS quality, and the background calls setPaused(false).
 */
package app.track2;

import com.lorvodex.utils.XYUtilsCenter;
import running.report.GpsQualityReporter;

/**
 * 应用前后台切换监听.
 */
public final class ForegroundListener implements XYUtilsCenter.AppStatusListener {
    
    private final PointTrack owner;

    public ForegroundListener(PointTrack owner) {
        this.owner = owner;
    }

    @Override
    public final void onForeground() {
        this.owner.setPaused(true);
        GpsQualityReporter.reportInitialGpsQuality();
    }

    @Override
    public final void onBackground() {
        this.owner.setPaused(false);
    }
}
