package app.bridge2;

import com.reyun.solar.engine.core.DeferredDeeplinkManager;
import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.RequestQueue;

import io.sentry.b2_2;
import io.sentry.j0_2;

// Stays out: R8-merged lambdas of the unserved SolarEngine SDK (DeferredDeeplinkManager, RequestQueue) and minified Sentry internals (b2_2 / j0_2.s); no target exists and nothing builds this class.
/**
 * The same key feeds both the request filter check and the scope call s.
 */
public final class DeeplinkRequestFilter implements RequestQueue.RequestFilter, b2_2 {
    public final String key;

    public DeeplinkRequestFilter(String key) {
        this.key = key;
    }

    @Override
    public final boolean apply(Request request) {
        return DeferredDeeplinkManager.d(this.key, request);
    }

    @Override
    public final void e(j0_2 scope) {
        scope.s(this.key);
    }
}
