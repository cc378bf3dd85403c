package app.school3;

import app.config.AppConfigHolder;
import app.holder.BaseHolder;
import com.dorbevo.sigma.run.service.RunGamePKApi;

/**
 * Holds a single final value: the lazily created PK API (DeferredProvider case 13).
 */
public final class CalendarRepoHolder extends BaseHolder {

    public final kotlin.Lazy<RunGamePKApi> api;

    public CalendarRepoHolder() {
        // DeferredProvider case 13's body: the PK API from the "edith" service creator.
        this.api = kotlin.LazyKt.lazy(() -> AppConfigHolder.getService("edith").create(RunGamePKApi.class));
    }
}
