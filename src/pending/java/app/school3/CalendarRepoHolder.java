package app.school3;

import app.clipboard2.DeferredProvider;
import app.holder.BaseHolder;

/**
 * Holds a single final value wrapping a DeferredProvider created with argument 13.
 */
public final class CalendarRepoHolder extends BaseHolder {

    public final kotlin.Lazy api;

    public CalendarRepoHolder() {
        DeferredProvider deferredProvider = new DeferredProvider(13);
        this.api = kotlin.LazyKt.lazy(deferredProvider);
    }
}
