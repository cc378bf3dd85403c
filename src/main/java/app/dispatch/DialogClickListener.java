/*
 * Handles a click on a dialog, choosing the behaviour by `kind`. Kind 0 treats `target` as a
 * SettingDialogHelper: it dismisses the dialog and reports CLICK_CLOSE to the helper's event
 * listener. Any other kind treats `target` as a Dialog: it deletes the cached JS SDK file and the
 * "js_sdk_info" store entry, logs the outcome, then dismisses that Dialog. Log tasks go to
 * MainThreadDispatcher.runInBackground when DslLogger.enabled is set, and otherwise run inline.
 */
package app.dispatch;

import android.app.Dialog;
import android.content.DialogInterface;

import app.canvas.support.DslLogger;
import app.canvas.support.MainThreadDispatcher;
import app.storage.KeyValueStore;
import dsl.runtime.DebugDeleteLog;
import dsl.runtime.DslJsSdkManager;
import dsl.runtime.SdkDeleteErrorMessage;
import kotlin.jvm.functions.Function1;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick: 0 means the settings-dialog close button, and every other
     * value means SDK deletion; `target` must have the matching type or the cast throws.
     */
    public final int kind;
    public final Object target;

    public DialogClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                SettingDialogHelper dialogHelper = (SettingDialogHelper) target;
                dialog.dismiss();
                Function1<DialogEvent, kotlin.Unit> listener = dialogHelper.eventListener;
                if (listener != null) {
                    listener.invoke(DialogEvent.CLICK_CLOSE);
                }
                return;
            }
            default: {
                Dialog sdkDialog = (Dialog) target;
                // Deletes the cached JS SDK and its stored info
                try {
                    // delete() is called only when the file exists, so a missing file logs
                    // deleted=false rather than failing.
                    boolean deleted = DslJsSdkManager.getSdkFile().exists()
                            ? DslJsSdkManager.getSdkFile().delete() : false;
                    // A null store skips the key removal; the file deletion result is still
                    // logged.
                    KeyValueStore store = DslJsSdkManager.storeDelegate.getValue();
                    if (store != null) {
                        store.remove("js_sdk_info");
                    }
                    DebugDeleteLog message = new DebugDeleteLog(deleted);
                    DslLogger.DslDebugTask entry = new DslLogger.DslDebugTask("DslJsSdkManager", null, message);
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(entry);
                    } else {
                        entry.invoke();
                    }
                } catch (Throwable throwable) {
                    // Any Throwable from the deletion, the store or the debug logging ends up here
                    // and is logged as an error instead of escaping the click.
                    SdkDeleteErrorMessage message = new SdkDeleteErrorMessage(throwable);
                    DslLogger.DslErrorTask entry = new DslLogger.DslErrorTask("DslJsSdkManager", throwable, message);
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(entry);
                    } else {
                        entry.invoke();
                    }
                }
                // Placed after the try/catch so the dialog is dismissed after both success and
                // failure.
                sdkDialog.dismiss();
                return;
            }
        }
    }
}
