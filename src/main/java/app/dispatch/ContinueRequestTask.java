package app.dispatch;

import android.content.DialogInterface;

import app.log.AppLog;
import callback.ContinueAction;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Positive button of the description's setting dialog: dismisses it and goes on with the request;
 * kind 0 is the only kind.
 */
public final class ContinueRequestTask implements Function2<DialogInterface, Integer, Unit> {
    public final int kind;
    public final String permissionNames;
    public final ContinueAction continueAction;

    public ContinueRequestTask(int kind, String permissionNames, ContinueAction continueAction) {
        this.kind = kind;
        this.permissionNames = permissionNames;
        this.continueAction = continueAction;
    }

    @Override
    public Unit invoke(DialogInterface dialog, Integer which) {
        dialog.dismiss();
        AppLog.logDebug(PermissionDescription.TAG, "showSettingDialog(): [" + permissionNames + "] 去开启，继续申请");
        continueAction.run();
        return Unit.INSTANCE;
    }
}
