/*
 * Creates the API client for the named service on the first access to store and reuses it after
 * that; Kotlin's lazy synchronises the first creation.
 */
package config2;

import app.config.AppConfigHolder;
import app.holder.BaseHolder;
import com.dorbevo.sigma.route.api.LordeVioApi;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class ConfigHolder extends BaseHolder {

    public final Lazy store = LazyKt.lazy(() -> AppConfigHolder.getService("edith").create(LordeVioApi.class));
}
