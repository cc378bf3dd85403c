/*
 * Holds three objects whose roles depend on which callback runs. onTimer passes them, with the
 * timer's string, to a static deferred-deeplink method. a(session) builds a status, an errored
 * flag, a user-agent and an optional mechanism string from the event and hint, then passes them to
 * session.c. b(scopeTransaction) binds the stored transaction only when the scope has none, and
 * otherwise logs at DEBUG.
 */
package app.bridge2;

import com.reyun.solar.engine.core.DeferredDeeplinkManager;
import com.reyun.solar.engine.core.DeferredDeeplinkRequest;
import com.reyun.solar.engine.utils.SolarEngineTimer;

import io.sentry.a2_2;
import io.sentry.android.core.ActivityLifecycleIntegration;
import io.sentry.f3_2;
import io.sentry.h_2;
import io.sentry.hints.a_2;
import io.sentry.j0_2;
import io.sentry.k3_2;
import io.sentry.m2_2;
import io.sentry.o3_2;
import io.sentry.p0;
import io.sentry.protocol.m;
import io.sentry.u_2;
import io.sentry.v3_2;

import java.util.Map;

// Stays out: R8-merged lambdas of the unserved SolarEngine SDK (DeferredDeeplinkManager) and minified Sentry internals (a2_2, f3_2, j0_2, v3_2 ...); no target exists and nothing builds this class.
public final class DeeplinkEventHandler implements SolarEngineTimer.TimerListener, a2_2.b_2, a2_2.c_2 {
    /**
     * Used as the deeplink manager, the client or the lifecycle integration, depending on which
     * callback runs.
     */
    public final Object primary;
    public final Object request;
    public final Object callback;

    public DeeplinkEventHandler(Object primary, Object request, Object callback) {
        this.primary = primary;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void onTimer(String str) {
        DeferredDeeplinkManager.c((DeferredDeeplinkManager) this.primary, (DeferredDeeplinkRequest) this.request, (DeferredDeeplinkManager.OnDeferredDeeplinkCallback) this.callback, str);
    }

    @Override
    public final void a(v3_2 session) {
        m2_2 client = (m2_2) this.primary;
        f3_2 event = (f3_2) this.request;
        u_2 hint = (u_2) this.callback;
        if (session != null) {
            String str = null;
            // Comes out as Crashed when event.d() returns non-null, and null otherwise.
            v3_2.b_2 sessionStatus = v3_2.b_2.Crashed == (event.d() != null ? v3_2.b_2.Crashed : null) ? v3_2.b_2.Crashed : null;
            // True when a Crashed status was derived or event.e() returns true; this is passed as
            // the third argument of c.
            boolean crashedOrErrored = sessionStatus != null || event.e();
            m requestData = event.d;
            Map<String, String> headers;
            String userAgent;
            // The assignment inside the condition short-circuits, so a missing request, a missing
            // header map or an absent key all leave userAgent null; only the lower-case key
            // "user-agent" is matched.
            if (requestData != null && (headers = requestData.f) != null && headers.containsKey("user-agent")) {
                userAgent = event.d.f.get("user-agent");
            } else {
                userAgent = null;
            }
            Object unwrap = io.sentry.util.c_2.b(hint);
            // An abnormal exit hint marks the session as abnormal with its mechanism
            if (unwrap instanceof a_2) {
                str = ((a_2) unwrap).h();
                // This overrides any Crashed status derived above.
                sessionStatus = v3_2.b_2.Abnormal;
            }
            // When c returns false, the method returns without further calls.
            if (session.c(sessionStatus, userAgent, crashedOrErrored, str)) {
                // b is called with h_2.a() only when the session's g is Ok after c; any other
                // status returns here.
                if (!(session.g != v3_2.b_2.Ok)) {
                    return;
                }
                session.b(h_2.a());
                return;
            }
            return;
        }
        // A null session only produces an INFO log through client.a's logger.
        client.a.getLogger().c(k3_2.INFO, "Session is null on scope.withSession");
    }

    @Override
    public final void b(p0 scopeTransaction) {
        ActivityLifecycleIntegration integration = (ActivityLifecycleIntegration) this.primary;
        j0_2 scope = (j0_2) this.request;
        p0 transaction = (p0) this.callback;
        // The transaction is bound only into an empty slot, so an existing scope transaction is
        // never replaced.
        if (scopeTransaction == null) {
            scope.j(transaction);
        } else {
            // When the integration's options are null, the conflict passes without any log.
            o3_2 options = integration.d;
            if (options != null) {
                options.getLogger().c(k3_2.DEBUG, "Transaction '%s' won't be bound to the Scope since there's one already in there.", transaction.getName());
            }
        }
    }
}
