/*
 * Provider that exposes one Lazy, whose value ServiceProvider(18) supplies once and later reads
 * reuse.
 */
package app.cache5;

import app.base.BaseProvider;
import app.di.providers.ServiceProvider;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class BoundedCacheHolder extends BaseProvider {

    // Created lazily on first access.
    public final Lazy cache = LazyKt.lazy(new ServiceProvider(18));
}
