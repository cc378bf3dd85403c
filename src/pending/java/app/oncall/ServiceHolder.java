package app.oncall;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ServiceHolder {
    /**
     * Created once at class load. It wraps the index-0 provider, which creates the OncallApi
     * client.
     */
    public static final Lazy instance = LazyKt.lazy(new ServiceProvider(0));
}
