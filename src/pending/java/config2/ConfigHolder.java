package config2;

import app.base.BaseHolder;
import app.oncall.ServiceProvider;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class ConfigHolder extends BaseHolder {

    /**
     * Each holder builds its own store eagerly, when the holder is constructed.
     */
    public final Lazy store = LazyKt.lazy(new ServiceProvider(18));
}
