package app.home;

import app.log.AppLog;
import app.splash.material.SplashMaterialSyncer;
import app.tab.Refreshable;

import com.dorbevo.sigma.home.HomeActivity;

public final class SplashMaterialRefresher implements Refreshable {
    @Override
    public final void refresh() {
        // HomeActivity holds no STATE field (read unused here; the compiled class's stability flag).
        SplashMaterialSyncer splashMaterialSyncer = SplashMaterialSyncer.INSTANCE;
        // The compareAndSet lets only one download start. A refresh that arrives while the flag is
        // set only logs and returns.
        if (!splashMaterialSyncer.getTrimming().compareAndSet(false, true)) {
            AppLog.logInfo("SplashMaterialSyncer", "already downloading, skip");
        } else {
            splashMaterialSyncer.downloadPendingAsync();
        }
    }
}
