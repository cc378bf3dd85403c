package app.home;

import app.tab.Refreshable;

import com.dorbevo.sigma.home.HomeActivity;

import trainingplan.ValidPlanCache;

/**
 * Refresh hook that hands all of its work to ValidPlanCache.refreshAsync.
 */
public final class CacheRefresher implements Refreshable {
    @Override
    public final void refresh() {
        // HomeActivity holds no STATE field (read unused here; the compiled class's stability flag).
        ValidPlanCache.refreshAsync();
    }
}
