package app.school3;

import app.account3.IndexedSupplier;
import app.holder.BaseHolder;
import com.dorbevo.sigma.run.service.RunGameApi;

/**
 * Holds a single final value wrapping an IndexedSupplier created with argument 24.
 */
public final class CalendarCacheHolder extends BaseHolder {

    public final kotlin.Lazy<RunGameApi> api;

    public CalendarCacheHolder() {
        IndexedSupplier indexedSupplier = new IndexedSupplier(24);
        this.api = kotlin.LazyKt.lazy(indexedSupplier);
    }
}
