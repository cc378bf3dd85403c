/*
 * One click listener class serving two screens, chosen by kind, with three untyped slots whose
 * meaning depends on kind. Kind 0 handles the primary button of the share-key content confirm
 * dialog: it records the click once, stores a deferred navigation for the dialog and dismisses the
 * dialog. Any other kind turns on DSL evaluation logging for a renderer and schedules a delayed
 * task on the main thread. Callers must pass slot values that match the kind, because each slot is
 * cast without a check.
 */
package app.sharekey;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorbevo.sigma.databinding.DialogShareKeyContentConfirmBinding;
import com.dorbevo.sigma.sharekey.ShareKeyContentConfirmDialogFragment;
import com.lorvodex.android.sellavel.DslRenderer;
import com.lorvodex.android.sellavel.debugger.DslPreviewDebugManager;

import app.dsl.runner.DebugPreviewRunnable;
import app.storage.KeyValueStore;
import app.zalnoren.proto.EventType;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MultiClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target$delegate;
    public final Object payload$delegate;
    public final Object extra$delegate;

    public MultiClickListener(int kind, Object obj, Object obj2, Object obj3) {
        this.kind = kind;
        this.target$delegate = obj;
        this.payload$delegate = obj2;
        this.extra$delegate = obj3;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ShareKeyContentConfirmDialogFragment dialog = (ShareKeyContentConfirmDialogFragment) this.target$delegate;
                DialogShareKeyContentConfirmBinding binding = (DialogShareKeyContentConfirmBinding) this.payload$delegate;
                Bundle arguments = (Bundle) this.extra$delegate;
                // dismissHandled makes this branch run at most once per dialog, and the button is
                // disabled as well, so repeated taps do nothing.
                if (!dialog.dismissHandled) {
                    dialog.dismissHandled = true;
                    binding.shareKeyPrimary.setEnabled(false);
                    Map trackParams = AnalyticsReporter.withReportTime(dialog.parseTrackParams(arguments));
                    // A fresh copy is made before popup_action is added, because withReportTime
                    // may return the parsed map itself.
                    Map params = new LinkedHashMap(trackParams);
                    params.put("popup_action", "1");
                    AnalyticsReporter.reportEvent(116487, "sigma_route_share_sigma_route_share_backpopup_click", EventType.CLICK, params);
                    String occurrenceId = arguments.getString("occurrence_id");
                    ShareKeyDestination destination = ShareKeyLinkParser.parse(arguments.getString("destination_type"), arguments.getString("destination_id"));
                    // The deferred action is stored only when both the occurrence id and a
                    // parsable destination exist; the dialog is dismissed in either case.
                    if (!(destination == null || occurrenceId == null)) {
                        DeferredActionHolder pendingAction = dialog.pendingAction;
                        pendingAction.pending = new DeferredActionHolder.DeferredPrimaryAction(occurrenceId, destination);
                    }
                    dialog.dismiss();
                    return;
                }
                return;
            default:
                Context context = (Context) this.target$delegate;
                DslRenderer renderer = (DslRenderer) this.payload$delegate;
                TextView loggerSwitch = (TextView) this.extra$delegate;
                DslPreviewDebugManager.INSTANCE.initBridge((Application) context.getApplicationContext());
                KeyValueStore.getDefault().putBoolean2("enable_dsl_eval_log", true);
                HashMap rendererRefs = DslPreviewDebugManager.rendererRefs;
                // The map is cleared first so that only this renderer is registered, keyed by its
                // hash code and held weakly so the renderer can still be collected.
                rendererRefs.clear();
                String rendererKey = String.valueOf(renderer.hashCode());
                if (rendererRefs.get(rendererKey) == null) {
                    rendererRefs.put(rendererKey, new WeakReference(renderer));
                }
                Handler handler = new Handler(Looper.getMainLooper());
                // The runnable runs 300 ms later on the main looper and is given the same handler.
                handler.postDelayed(new DebugPreviewRunnable(loggerSwitch, handler), 300L);
                return;
        }
    }
}
