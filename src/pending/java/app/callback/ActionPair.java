package app.callback;

import androidx.camera.camera2.interop.CaptureRequestOptions;
import androidx.camera.core.impl.Config;

import app.lifecycle.LifecycleScopeCallback;

import io.sentry.android.core.ActivityLifecycleIntegration;
import io.sentry.b2_2;
import io.sentry.hints.k;
import io.sentry.j0_2;
import io.sentry.p0;
import io.sentry.q_2;
import io.sentry.w0_2;
import io.sentry.x0_2;

import java.io.File;

/**
 * Holds two values that each interface method casts its own way. Only the method that matches how
 * the pair was built may be called.
 */
// Left out: an R8 lambda group of private library lambdas (camera CaptureRequestOptions.Builder, Sentry 7.9.0 internals); no caller.
public final class ActionPair implements Config.OptionMatcher, io.sentry.util.c_2.a_2, w0_2.b_2, b2_2 {
    public final Object first;
    public final Object second;

    public ActionPair(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    public final boolean a(Config.Option option) {
        return CaptureRequestOptions.Builder.a((CaptureRequestOptions.Builder) this.first, (Config) this.second, option);
    }

    @Override // io.sentry.util.c_2.a_2
    public final void accept(Object obj) {
        q_2.d((q_2) this.first, (File) this.second, (k) obj);
    }

    // Reads a number, trying each numeric form in turn.
    @Override
    public final Object d() {
        x0_2 reader = (x0_2) this.second;
        Number number;
        try {
            number = reader.F();
        } catch (Exception e) {
            try {
                number = reader.C();
            } catch (Exception e1) {
                number = reader.I();
            }
        }
        return number;
    }

    @Override
    public final void e(j0_2 scope) {
        ActivityLifecycleIntegration integration = (ActivityLifecycleIntegration) this.first;
        p0 payload = (p0) this.second;
        scope.x(new LifecycleScopeCallback(integration, scope, payload));
    }
}
