/*
 * An OkHttp interceptor that tags in-flight requests with the current trace session when HTTP
 * detection is enabled. The first request that passes the checks starts a periodic
 * TraceSchedulerTask, which replaces InterceptorState.current with a fresh TraceSession on every
 * tick. Each request is stored in that session's activeRequests for as long as chain.proceed runs,
 * so later code can see which requests were still open in a given window.
 */
package network.intercept;

import com.lorvodex.skynet.metrics.SkynetXYHttpTrace;
import com.lorvodex.skynet.tracker.SkynetXhsNetOkhttpTracker;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.executor2.SkynetExecutors;
import app.netconfig.NQEHttpInterceptorConfig;
import net.lorrivex.HttpTraceJson;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class TraceInterceptor implements Interceptor {
    @Override
    public final Response intercept(Chain chain) throws IOException {
        // When the global streaming flag is off, the request passes through untouched and is never
        // added to a session.
        if (!StreamingTracker.enabled.get()) {
            return chain.proceed(chain.request());
        }
        StreamingTracker.ConfigHolder settings = StreamingTracker.configHolder;
        if (settings.config.getHttpDetectorConfig().getEnable()) {
            Request request = chain.request();
            SkynetXhsNetOkhttpTracker tracker = request.tag(HttpTraceJson.class);
            // Retried requests are passed through without tracking
            if (tracker != null) {
                SkynetXYHttpTrace lastHttpTrace = tracker.getLastHttpTrace();
                if (lastHttpTrace != null && lastHttpTrace.getRetry() == 1) {
                    return chain.proceed(request);
                }
            }
            NQEHttpInterceptorConfig interceptorConfig = settings.config.getHttpDetectorConfig();
            // compareAndSet lets only one request, across all threads, start the fixed-rate
            // scheduler, even when many requests arrive at once.
            if (InterceptorState.scheduled.compareAndSet(false, true)) {
                // A zero or negative configured interval falls back to 5 seconds. The first tick
                // runs at once, with no delay.
                long interval = interceptorConfig.getInterval() <= 0L ? 5L : interceptorConfig.getInterval();
                SkynetExecutors.scheduler.scheduleAtFixedRate(new TraceSchedulerTask(interval), 0L, interval, TimeUnit.SECONDS);
            }
            // current is read once. Before the first tick has run it is null, and the request is
            // not recorded.
            TraceSession current = InterceptorState.current;
            if (current != null) {
                current.activeRequests.put(request, current.id);
            }
            // The session is captured before proceed so that removal targets the same session even
            // if the scheduler replaces current while the request is in flight.
            TraceSession session = current;
            try {
                return chain.proceed(request);
            } finally {
                // The removal in finally runs whether proceed returns or throws, so failed
                // requests do not stay in activeRequests.
                if (session != null) {
                    session.activeRequests.remove(request);
                }
            }
        }
        return chain.proceed(chain.request());
    }

    public static final class InterceptorState {
        public static final ConcurrentHashMap<TraceSession, Integer> sessions = new ConcurrentHashMap<>();
        public static final AtomicBoolean scheduled = new AtomicBoolean(false);

        public static TraceSession current;
    }

    public static final class TraceSession {
        public static final AtomicInteger counter = new AtomicInteger(0);
        public final int id;
        public final NQEHttpInterceptorConfig config;
        /**
         * Maps each request in flight under this session to the session's id. Ids come from the
         * shared counter, starting at 0.
         */
        public final ConcurrentHashMap<Request, Integer> activeRequests;

        public TraceSession(NQEHttpInterceptorConfig config) {
            this.config = config;
            this.id = counter.getAndIncrement();
            this.activeRequests = new ConcurrentHashMap<>();
        }
    }
}
