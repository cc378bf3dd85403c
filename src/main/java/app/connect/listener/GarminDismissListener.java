package app.connect.listener;

import android.content.DialogInterface;

import app.permission.dialog.RequestPermissionDialog;

/**
 * A dialog's dismiss listener chosen by kind: 1 hands the dismissal of a RequestPermissionDialog on
 * to its onDismiss callback; any other kind is a guide dialog of a CommonHealthConnectFragment,
 * whose dismissal is only logged.
 */
public final class GarminDismissListener implements DialogInterface.OnDismissListener {
    public final Object target;
    public final int kind;

    public GarminDismissListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (kind == 1) {
            RequestPermissionDialog permissionDialog = (RequestPermissionDialog) target;
            if (permissionDialog.onDismiss != null) {
                permissionDialog.onDismiss.invoke();
            }
            return;
        }
        ((com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment) target).onGarminDismissListener(dialog);
    }
}
