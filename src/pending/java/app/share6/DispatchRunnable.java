package app.share6;

import android.app.Activity;

import com.lorvodex.xhssharesdk.callback.XhsShareCallback;

import io.sentry.android.core.TempSensorBreadcrumbsIntegration;
import io.sentry.android.core.b_2;
import io.sentry.o3_2;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    @Override
    public final void run() {
        // kind decides how target and argument are cast. A mismatched pair throws
        // ClassCastException at run time.
        switch (kind) {
            case 0: {
                RendererContext context = (RendererContext) this.target;
                String sessionId = (String) this.argument;
                XhsShareCallback callback = context.callback;
                // The callback is read when the task runs, so if it is null then, no one is
                // notified.
                if (callback != null) {
                    callback.onSuccess(sessionId);
                }
                break;
            }
            case 2: {
                b_2 tracker = (b_2) this.target;
                Activity activity = (Activity) this.argument;
                tracker.a.remove(activity);
                break;
            }
            // Every kind except 0 and 2, including 1, ends up here.
            default: {
                TempSensorBreadcrumbsIntegration integration = (TempSensorBreadcrumbsIntegration) this.target;
                o3_2 config = (o3_2) this.argument;
                Object lock = integration.f;
                // Checking e and calling b(config) under the same lock makes the pair atomic for
                // other holders of that lock.
                synchronized (lock) {
                    if (!integration.e) {
                        integration.b(config);
                    }
                }
            }
        }

    }

    public DispatchRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
}
