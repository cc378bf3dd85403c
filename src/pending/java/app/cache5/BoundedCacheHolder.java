package app.cache5;

import app.base.BaseModule;
import app.di.providers.ServiceProvider;
import j80.j_2;

/**
 * Holds one final cache instance, built when the holder is constructed.
 */
public final class BoundedCacheHolder extends BaseModule {

    // Created lazily on first access.
    public final j_2 cache = new j_2<>(new ServiceProvider(18));
}
