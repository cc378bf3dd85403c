/*
 * Runs one of several callbacks chosen by the kind number, casting owner and callback to whatever
 * that branch needs. In accept(Object), only kind 3 does any work: it writes the timestamp of an
 * ANR hint as UTF-8 text to a marker file in the options' cache directory, and logs and gives up
 * when there is no cache directory or the write fails. Kind 1 and every other kind return at once.
 * accept(ITransaction) reads owner as a tracer and callback as a scope, and clears the scope's
 * transaction only when the given transaction is that same tracer.
 */
package app.bridge2;

import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.Scope;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.SentryTracer;
import io.sentry.android.core.AnrV2Integration;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.android.core.cache.AndroidEnvelopeCache;
import io.sentry.util.HintUtils;
import java.nio.charset.StandardCharsets;

import java.io.File;
import java.io.FileOutputStream;

public final class CallbackDispatcher implements HintUtils.SentryConsumer<Object>, Scope.IWithTransaction { // SolarEngine's Response.ErrorListener: no served or stubbed SolarEngine network package
    /**
     * Picks the branch in accept(Object); only 1 and 3 have their own cases, so any other value
     * takes the default branch and does nothing.
     */
    public final int kind;
    /**
     * Cast per use: to the envelope cache for kind 3, and to the tracer compared by identity in
     * accept(ITransaction).
     */
    public final Object owner;
    /**
     * Cast per use: to the Android options for kind 3, and to the scope cleared in
     * accept(ITransaction).
     */
    public final Object callback;

    public CallbackDispatcher(int kind, Object owner, Object callback) {
        this.kind = kind;
        this.owner = owner;
        this.callback = callback;
    }

    // onErrorResponse(VolleyError, Request) -> DeferredDeeplinkManager.b: SolarEngine SDK internals that no registry or stub holds.

    @Override
    public final void accept(Object value) {
        int kind = this.kind;
        Object callback = this.callback;
        Object owner = this.owner;
        switch (kind) {
            case 1:
                // Sentry's private processFile lambda (File, Retryable) deletes through its sender's private logger; can't be called.
                return;
            case 3:
                String cacheDirPath;
                AndroidEnvelopeCache cacheFiles = (AndroidEnvelopeCache) owner;
                SentryAndroidOptions sentryAndroidOptions = (SentryAndroidOptions) callback;
                // This cast throws ClassCastException before anything is logged if kind 3 is given
                // any other hint type.
                AnrV2Integration.AnrV2Hint anrEventHint = (AnrV2Integration.AnrV2Hint) value;
                Long timestamp = anrEventHint.timestamp();
                sentryAndroidOptions.getLogger().log(SentryLevel.DEBUG, "Writing last reported ANR marker with timestamp %d", timestamp);
                SentryOptions options = sentryAndroidOptions; // the cache's own (protected) options are these same options
                cacheDirPath = options.getCacheDirPath();
                if (cacheDirPath == null) {
                    options.getLogger().log(SentryLevel.DEBUG, "Cache dir path is null, the ANR marker will not be written");
                    return;
                }
                // The stream is opened without append, so each call replaces the file and it holds
                // only the latest timestamp.
                File file = new File(cacheDirPath, "last_anr_report");
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        // String.valueOf(Object) turns a null timestamp into the text "null"
                        // instead of throwing; a timestamp of 42 becomes the two bytes "42".
                        fileOutputStream.write(String.valueOf(timestamp).getBytes(StandardCharsets.UTF_8));
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        return;
                    } catch (Throwable th) {
                        try {
                            fileOutputStream.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                        throw th;
                    }
                } catch (Throwable th3) {
                    options.getLogger().log(SentryLevel.ERROR, "Error writing the ANR marker to the disk", th3);
                    return;
                }
            default:
                // AsyncHttpTransport.EnvelopeSender's private run lambda (TransportResult, SubmissionResult) logs through private options; can't be called.
                return;
        }
    }

    @Override
    public final void accept(ITransaction transaction) {
        SentryTracer transactionHolder = (SentryTracer) this.owner;
        IScope scope = (IScope) this.callback;
        // Reference comparison: only the identical tracer object clears the scope, so a different
        // transaction set in the meantime stays in place.
        if (transaction == transactionHolder) {
            scope.clearTransaction();
        }
    }
}
