/*
 * Implements several callback interfaces in one class and keeps two untyped objects, first and
 * second, whose meaning depends on the callback used. Baggage filling, header building, scope
 * transaction wrapping and the OkHttp DNS lookup each cast them to their own types. An instance
 * therefore serves only the callbacks whose types match the pair it was built with. Calling
 * another callback throws a ClassCastException at the cast.
 */
package app.response;

import com.reyun.solar.engine.utils.SolarEngineTimer;
import com.lorvodex.utils.core.DeviceIdUtils;

import io.sentry.Baggage;
import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.PropagationContext;
import io.sentry.Scope;
import io.sentry.ScopeCallback;
import io.sentry.SentryOptions;
import io.sentry.android.core.internal.gestures.SentryGestureListener;
import io.sentry.util.HintUtils;

import app.network.dns.ProbeTask;
import app.model.response.HttpParam;
import app.tasks3.CompositeCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Dns;

public final class MultiListener implements SolarEngineTimer.TimerListener, Dns, HintUtils.SentryConsumer, ScopeCallback,
        HintUtils.SentryNullableConsumer, Scope.IWithPropagationContext {

    public final int kind;

    public final Object first;

    public final Object second;

    public MultiListener(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void accept(PropagationContext context) {
        // This assumes first holds the SentryOptions and second the IScope.
        SentryOptions options = (SentryOptions) this.first;
        IScope scope = (IScope) this.second;
        Baggage baggage = context.getBaggage();
        // A context without baggage gets a new one attached first, so the fill below always has a
        // target.
        if (baggage == null) {
            baggage = new Baggage(options.getLogger());
            context.setBaggage(baggage);
        }
        // Only mutable baggage is filled. Freezing it afterwards makes later calls skip this
        // block, so the values from the first scope stay.
        if (baggage.isMutable()) {
            // Writes trace_id, public_key, release, environment, user_segment and clears transaction, sample_rate, sampled.
            baggage.setValuesFromScope(scope, options);
            baggage.freeze();
        }
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 3:
                // Sentry's EnvelopeSender/OutboxSender file-delete lambda is private and reads their private logger.
                return;
            default:
                // AsyncHttpTransport.EnvelopeSender is private and its options field too: the lost envelope can't be recorded here.
                return;
        }
    }

    /**
     * Both suppliers run on every call, so each new HashMap carries the current sid and uid
     * together with the device id.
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
    public final void run(IScope scope) {
        SentryGestureListener listener = (SentryGestureListener) this.first;
        ITransaction p0Var = (ITransaction) this.second;
        // Runs a CompositeCallback, built from the gesture listener, the scope and the transaction
        // in second, against the scope's transaction.
        scope.withTransaction(new CompositeCallback(listener, scope, p0Var));
    }

    @Override
    public final List lookup(String str) {
        HttpParam param = (HttpParam) this.second;
        // Resolves the host through the ProbeTask in first, using the resolve type, DNS timeout
        // and query type taken from the HttpParam in second.
        return ((ProbeTask) this.first).resolve(param.getResolve_type(), param.getDns_timeout(), param.getCustom_dns_query_type(), str);
    }

    @Override
    public final void onTimer(String str) {
        // SolarEngine's DependencyConfigManager timer callback (a) is in no served library or file of the tree.
    }
}
