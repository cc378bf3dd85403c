package app.school3;

import app.config.AppConfigHolder;
import app.holder.BaseHolder;
import com.dorbevo.sigma.run.service.RunGameApi;

/**
 * Holds a single final value: the lazily created run-game API (IndexedSupplier case 24).
 */
public final class CalendarCacheHolder extends BaseHolder {

    public final kotlin.Lazy<RunGameApi> api;

    public CalendarCacheHolder() {
        // IndexedSupplier case 24's body: the run-game API from the "edith" service creator.
        this.api = kotlin.LazyKt.lazy(() -> AppConfigHolder.getService("edith").create(RunGameApi.class));
    }
}
