/*
 * Starts handling a deeplink URI for the entry activity. A blank URI finishes the activity.
 * Otherwise the static PendingCallbacks state is marked not ready and its task list is emptied.
 * Then an UntrustedDeeplinkAction for the URI is either posted or queued there. Because that ready
 * flag and list are shared statics, this call discards tasks queued by earlier callers.
 */
package app.deeplink;

import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.permission2.JoinAccumulator;
import app.router2.PendingCallbacks;

import com.dorbevo.sigma.applink.FlooEntranceActivity;

import kotlin.text.StringsKt;

import java.util.List;

public final class DeeplinkProcessor extends JoinAccumulator {
    public final FlooEntranceActivity activity;
    /**
     * Passed unchanged to the action, which forwards it to the router as a boolean extra.
     */
    public final boolean untrusted;
    public final Uri uri;

    public DeeplinkProcessor(Uri uri, FlooEntranceActivity flooEntranceActivity, boolean z) {
        this.uri = uri;
        this.activity = flooEntranceActivity;
        this.untrusted = z;
    }

    @Override // app.permission2.JoinAccumulator
    public final void reset() {
        // The URI's string form is tested, so an empty or whitespace-only URI ends the activity
        // without routing.
        if (!StringsKt.isBlank(this.uri.toString())) {
            boolean wasReady = PendingCallbacks.ready;
            PendingCallbacks.ready = false;
            List<Function0<Unit>> callbacks = PendingCallbacks.pendingTasks;
            callbacks.clear();
            UntrustedDeeplinkAction action = new UntrustedDeeplinkAction(this.uri, this.activity, this.untrusted);
            // run right away when ready, otherwise queue until the callbacks are flushed
            if (PendingCallbacks.ready) {
                PendingCallbacks.mainHandler.post(action::invoke);
            } else {
                callbacks.add(action);
            }
        } else {
            this.activity.finish();
        }
    }
}
