package app.bridge2;

import com.reyun.solar.engine.core.DeferredDeeplinkManager;
import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.Response;
import com.reyun.solar.engine.network.VolleyError;

import io.sentry.a2_2;
import io.sentry.android.core.AnrV2Integration;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.cache.a_2;
import io.sentry.hints.k;
import io.sentry.hints.n;
import io.sentry.j0_2;
import io.sentry.k3_2;
import io.sentry.o3_2;
import io.sentry.p0;
import io.sentry.s3_2;
import io.sentry.transport.o_2;
import io.sentry.u1_2;

import java.io.File;
import java.io.FileOutputStream;

/**
 * kind only affects accept: 1 and 3 have their own branches, every other value goes to
 * io.sentry.transport.c_2.b_2.a. onErrorResponse and b ignore it.
 */
public final class CallbackDispatcher implements Response.ErrorListener, io.sentry.util.c_2.a_2, a2_2.c_2 {
    public final int kind;
    public final Object owner;
    public final Object callback;

    public CallbackDispatcher(int kind, Object owner, Object callback) {
        this.kind = kind;
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError, Request request) {
        DeferredDeeplinkManager.b((DeferredDeeplinkManager) this.owner, (DeferredDeeplinkManager.OnDeferredDeeplinkCallback) this.callback, volleyError, request);
    }

    @Override
    public final void accept(Object value) {
        int kind = this.kind;
        Object callback = this.callback;
        Object owner = this.owner;
        switch (kind) {
            case 1:
                u1_2.d((u1_2) owner, (File) callback, (k) value);
                return;
            case 3:
                String cacheDirPath;
                a_2 cacheFiles = (io.sentry.android.core.cache.a_2) owner;
                SentryAndroidOptions sentryAndroidOptions = (SentryAndroidOptions) callback;
                AnrV2Integration.b_2 anrEventHint = (AnrV2Integration.b_2) value;
                int i = io.sentry.android.core.cache.a_2.j;
                Long timestamp = anrEventHint.e();
                sentryAndroidOptions.getLogger().c(k3_2.DEBUG, "Writing last reported ANR marker with timestamp %d", timestamp);
                o3_2 options = cacheFiles.a;
                cacheDirPath = options.getCacheDirPath();
                // Without a cache dir path the marker is skipped and logged only at DEBUG.
                if (cacheDirPath == null) {
                    options.getLogger().c(k3_2.DEBUG, "Cache dir path is null, the ANR marker will not be written");
                    return;
                }
                // The marker file has a fixed name and is truncated on each write, so only the
                // latest timestamp survives.
                File file = new File(cacheDirPath, "last_anr_report");
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        // The timestamp is written as decimal text; a null timestamp becomes the
                        // text "null".
                        fileOutputStream.write(String.valueOf(timestamp).getBytes(a_2.e));
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        return;
                    } catch (Throwable th) {
                        // A close failure is attached as suppressed to the write failure before it
                        // is rethrown.
                        try {
                            fileOutputStream.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                        throw th;
                    }
                } catch (Throwable th3) {
                    // Any disk failure, including opening the file, is logged and swallowed, so it
                    // never escapes accept.
                    options.getLogger().b(k3_2.ERROR, "Error writing the ANR marker to the disk", th3);
                    return;
                }
            default:
                io.sentry.transport.c_2.b_2.a((io.sentry.transport.c_2.b_2) owner, (o_2) callback, (n) value);
                return;
        }
    }

    @Override
    public final void b(p0 transaction) {
        s3_2 transactionHolder = (s3_2) this.owner;
        j0_2 scope = (j0_2) this.callback;
        // Identity comparison: n() runs only for the exact held instance.
        if (transaction == transactionHolder) {
            scope.n();
        }
    }
}
