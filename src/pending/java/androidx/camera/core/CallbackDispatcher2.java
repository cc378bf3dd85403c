/*
 * Bridges several callback interfaces to stored objects: the constructor captures an opcode, a
 * target and an argument, and each interface method casts them to the types it needs and either
 * forwards them to a helper or runs its own logic. Only accept looks at the opcode, to choose
 * between two helpers, and the other methods assume the instance was built for them. onResult
 * parses a JSON prefetch reply, updates the CtccLoginSdk's access code, expiry and prefetch time,
 * and reports an SdkPrefetchResult through a Function1.
 */
package androidx.camera.core;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import kotlin.jvm.functions.Function1;

import app.log.AppLog;

import cn.com.chinatelecom.account.api.ResultListener;

import com.dorbevo.sigma.run.fragment.SchoolJoinClickHandler;
import com.reyun.solar.engine.core.DeferredDeeplinkManager;
import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.Response;

import io.sentry.android.core.ActivityLifecycleIntegration;
import io.sentry.b2_2;
import io.sentry.hints.k;
import io.sentry.j0_2;
import io.sentry.p0;
import io.sentry.transport.o_2;
import io.sentry.u1_2;
import io.sentry.util.c_2;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

import quicklogin.CtccLoginSdk;
import quicklogin.SdkPrefetchResult;

/**
 * Forwards several callback interfaces to the target and argument it was created with.
 */
// Left out: an R8 lambda group of private library lambdas (camera SurfaceRequest, Sentry, SolarEngine, not served) and a CTCC prefetch callback whose owner class CtccLoginSdk is in no file; no caller.
public final class CallbackDispatcher2 implements CallbackToFutureAdapter.Resolver, ResultListener, Response.Listener, c_2.a_2, b2_2 {

    /**
     * Read only by accept, where 3 picks one helper and every other value picks the other.
     */
    public final int opcode;

    /**
     * Each callback method casts this differently, so an instance works only with the interface
     * its constructor values fit.
     */
    public final Object target;

    /**
     * Second value each callback forwards. In onResult it is the CtccLoginSdk whose fields are
     * updated.
     */
    public final Object argument;

    public CallbackDispatcher2(int opcode, Object target, Object argument) {
        this.opcode = opcode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void accept(Object doneHint) {
        switch (opcode) {
            case 3:
                u1_2.d((u1_2) target, (File) argument, (k) doneHint);
                break;
            default:
                io.sentry.transport.c_2.b_2.a((io.sentry.transport.c_2.b_2) target, (o_2) argument, (io.sentry.hints.n) doneHint);
        }
    }

    @Override
    public final void e(j0_2 scope) {
        ActivityLifecycleIntegration caller = (ActivityLifecycleIntegration) target;
        p0 transaction = (p0) argument;
        caller.getClass();
        scope.x(new SchoolJoinClickHandler(transaction, scope));
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return SurfaceRequest.f((AtomicReference)target, (String)argument, completer);
    }

    @Override
    public final void onResponse(Object response, Request request) {
        DeferredDeeplinkManager deferredDeeplinkManager = (DeferredDeeplinkManager) target;
        DeferredDeeplinkManager.OnDeferredDeeplinkCallback responseListener = (DeferredDeeplinkManager.OnDeferredDeeplinkCallback) argument;

        // The response must be a JSONObject; any other type throws ClassCastException here.
        JSONObject responseJSON = (JSONObject) response;
        DeferredDeeplinkManager.a(deferredDeeplinkManager, responseListener, responseJSON, request);
    }

    @Override
    public final void onResult(String response) {
        Function1 originCallback = (Function1) target;
        CtccLoginSdk subThis = (CtccLoginSdk) argument;
        // getClass() throws NullPointerException for a null SDK before any field is written.
        subThis.getClass();

        SdkPrefetchResult result;
        // A null or empty reply yields code 22 with reason null_result and clears accessCode, so
        // no earlier code survives.
        if (response == null || response.length() == 0) {
            subThis.accessCode = "";
            result = new SdkPrefetchResult(22, null, null, "null_result", false);
        } else {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(response);
            } catch (Exception exception) {
                AppLog.logError("CtccQuickLoginSdk", "prefetch parse error", exception);
                subThis.accessCode = "";
                result = new SdkPrefetchResult(22, null, null, "parse_error", false);
                originCallback.invoke(result);
                return;
            }
            // A missing result key defaults to -1, which sends the reply to the failure branch.
            // Success needs result 0 and a data object.
            int outcome = jsonObject.optInt("result", -1);
            String message = jsonObject.optString("msg");
            JSONObject data = jsonObject.optJSONObject("data");
            if (outcome == 0 && data != null) {
                String number = data.optString("number");
                subThis.accessCode = data.optString("accessCode");
                int expiredTime = data.optInt("expiredTime");
                // expiredTime is in seconds; a missing value falls back to ten minutes
                subThis.expireMillis = expiredTime <= 0 ? 600000L : expiredTime * 1000L;
                subThis.prefetchTime = System.currentTimeMillis();
                // Success also needs a non-empty number and access code. A result-0 reply missing
                // either still builds a result, with success false.
                boolean success = number.length() > 0 && subThis.accessCode.length() > 0;
                AppLog.logDebug("CtccQuickLoginSdk", "prefetch success = " + success + ", expireMillis = " + subThis.expireMillis);
                // The reported expiry stays in seconds and is clamped to 0 when missing or
                // negative, unlike expireMillis.
                result = new SdkPrefetchResult(number, String.valueOf(outcome), expiredTime > 0 ? expiredTime : 0L, success, message);
            } else {
                AppLog.logDebug("CtccQuickLoginSdk", "prefetch failed, result = " + outcome + ", msg = " + message);
                subThis.accessCode = "";
                // Any other outcome yields code 18, carrying the outcome number as a string and
                // the server message.
                result = new SdkPrefetchResult(18, null, String.valueOf(outcome), message, false);
            }
        }
        // Every path except the parse error reaches this single invoke, so the callback runs
        // exactly once per reply.
        originCallback.invoke(result);
    }
}
