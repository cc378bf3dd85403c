package app.school3;

import app.clipboard2.DeferredProvider;
import app.holder.BaseHolder;
import com.dorbevo.sigma.run.service.RunGamePKApi;

/**
 * Holds a single final value wrapping a DeferredProvider created with argument 13.
 */
public final class CalendarRepoHolder extends BaseHolder {

    public final kotlin.Lazy<RunGamePKApi> api;

    public CalendarRepoHolder() {
        DeferredProvider deferredProvider = new DeferredProvider(13);
        this.api = kotlin.LazyKt.lazy(deferredProvider);
    }
}
