package app.config11;

import app.cache.Cache;
import app.dsl.runner.SharedFlowFactory;

public final class Caches {
    public static final Cache defaultCache = SharedFlowFactory.create(64, null, 5);
    /**
     * Alias of defaultCache: both names refer to the same instance.
     */
    public static final Cache cache = defaultCache;
}
