package app.response;

import com.reyun.solar.engine.core.DependencyConfigManager;
import com.reyun.solar.engine.utils.SolarEngineTimer;
import com.lorvodex.utils.core.DeviceIdUtils;

import io.sentry.a2_2;
import io.sentry.b2_2;
import io.sentry.hints.k;
import io.sentry.j0_2;
import io.sentry.n;
import io.sentry.o3_2;
import io.sentry.p0;
import io.sentry.protocol.b0;
import io.sentry.q2_2;
import io.sentry.q_2;
import io.sentry.z1_2;

import app.httpdns.HttpDnsResolver;
import app.model.response.HttpParam;
import app.tasks3.CompositeCallback;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Dns;

/**
 * kind matters only in accept(); every other method casts first and second to fixed types, so an
 * instance built with the wrong objects throws ClassCastException.
 */
public final class MultiListener implements SolarEngineTimer.TimerListener, Dns, io.sentry.util.c_2.a_2, b2_2,
        io.sentry.util.c_2.c_3, a2_2.a_2 {

    public final int kind;

    public final Object first;

    public final Object second;

    public MultiListener(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void a(z1_2 context) {
        o3_2 options = (o3_2) this.first;
        j0_2 scope = (j0_2) this.second;
        io.sentry.c_2 baggage = context.e;
        // The baggage is created once and stored back on the context, so later calls reuse it.
        if (baggage == null) {
            baggage = new io.sentry.c_2(options.getLogger());
            context.e = baggage;
        }
        // Runs only while baggage.c is true and sets it false at the end, so these entries are
        // written at most once per baggage.
        if (baggage.c) {
            z1_2 current = scope.p();
            b0 user = scope.l();
            baggage.d("sentry-trace_id", current.a.toString());
            baggage.d("sentry-public_key", new n(options.getDsn()).b);
            baggage.d("sentry-release", options.getRelease());
            baggage.d("sentry-environment", options.getEnvironment());
            baggage.d("sentry-user_segment", user != null ? io.sentry.c_2.c(user) : null);
            baggage.d("sentry-transaction", null);
            baggage.d("sentry-sample_rate", null);
            baggage.d("sentry-sampled", null);
            baggage.c = false;
        }
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            // With kind 3, first and second are a q_2 and a File; with any other kind they are a
            // transport task and a q2_2.
            case 3:
                q_2.d((q_2) this.first, (File) this.second, (k) obj);
                return;
            default:
                io.sentry.transport.c_2.b_2 task = (io.sentry.transport.c_2.b_2) this.first;
                task.this$0.c.getClientReportRecorder().b(io.sentry.clientreport.d_2.NETWORK_ERROR, (q2_2) this.second);
                return;
        }
    }

    /**
     * Both suppliers are invoked on every call, so sid and uid are read fresh each time rather
     * than cached.
     */
    public final Map buildHeaders() {
        kotlin.jvm.functions.Function0<?> function0 = (kotlin.jvm.functions.Function0<?>) this.first;
        kotlin.jvm.functions.Function0<?> function02 = (kotlin.jvm.functions.Function0<?>) this.second;
        HashMap hashMap = new HashMap();
        hashMap.put("sid", function0.invoke());
        hashMap.put("uid", function02.invoke());
        hashMap.put("device_id", DeviceIdUtils.getDeviceId());
        return hashMap;
    }

    @Override
    public final void e(j0_2 scope) {
        io.sentry.android.core.internal.gestures.c_2 listener = (io.sentry.android.core.internal.gestures.c_2) this.first;
        p0 p0Var = (p0) this.second;
        scope.x(new CompositeCallback(listener, scope, p0Var));
    }

    @Override
    public final List lookup(String str) {
        // The resolve type, timeout and query type come from the HttpParam in second, and first
        // must be the HttpDnsResolver.
        HttpParam param = (HttpParam) this.second;
        return ((HttpDnsResolver) this.first).resolve(param.getResolve_type(), param.getDns_timeout(), param.getCustom_dns_query_type(), str);
    }

    @Override
    public final void onTimer(String str) {
        DependencyConfigManager.a((DependencyConfigManager) this.first, (String) this.second, str);
    }
}
