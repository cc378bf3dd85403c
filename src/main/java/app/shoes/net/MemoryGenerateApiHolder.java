/*
 * Supplies a MemoryGenerateApi built from the service registered as "edith" in AppConfigHolder.
 * Kotlin's default lazy is synchronized, so each holder creates the client once and getApi returns
 * that same instance afterwards.
 */
package app.shoes.net;

import app.config.AppConfigHolder;
import com.dorbevo.sigma.valleno.repo.MemoryGenerateApi;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class MemoryGenerateApiHolder {
    private final Lazy<MemoryGenerateApi> api;

    public final MemoryGenerateApi getApi() {
        return this.api.getValue();
    }

    public MemoryGenerateApiHolder() {
        super();
        // The API instance is created lazily on first access
        this.api = LazyKt.lazy(() -> AppConfigHolder.getService("edith").create(MemoryGenerateApi.class));
    }
}
