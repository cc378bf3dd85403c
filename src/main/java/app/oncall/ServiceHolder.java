/*
 * Creates OncallApi lazily through ServiceProvider index 0 on first access, then reuses that one
 * instance.
 */
package app.oncall;

import com.sellafen.slytherin.biz_common.oncall.api.OncallApi;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ServiceHolder {
    @SuppressWarnings("unchecked")
    public static final Lazy<OncallApi> instance = (Lazy<OncallApi>) (Lazy<?>) LazyKt.lazy(new ServiceProvider(0));
}
