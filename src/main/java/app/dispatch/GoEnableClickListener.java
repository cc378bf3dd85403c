/*
 * Handles the go-enable button of the dialog that SettingDialogHelper shows. It dismisses the
 * dialog and reports CLICK_GO_ENABLE to the helper's event listener. If the activity is still
 * alive, it then either opens the app's permission settings page or requests the denied
 * permissions again in SPECIAL mode. A PermissionCheckCallback receives the outcome of that
 * request and tells the result callback whether a rationale should show.
 */
package app.dispatch;

import android.app.Activity;
import android.content.DialogInterface;

import com.hjq.permissions.permission.base.IPermission;

import helper.ActivityHelper;
import settings.SystemSettings;
import kotlin.jvm.functions.Function1;

import java.util.List;

import request.PermissionCheckListener;
import request.PermissionRequestBuilder;
import request.PermissionRequestRunner;
import request.ResultCallback;
import type.RequestMode;

public final class GoEnableClickListener implements DialogInterface.OnClickListener {
    public final SettingDialogHelper dialogHelper;
    public final Activity activity;
    /**
     * Only these are requested again; requestedPermissions is the wider set that the later recheck
     * covers.
     */
    public final List<? extends IPermission> deniedPermissions;
    public final ResultCallback resultCallback;
    public final List<? extends IPermission> requestedPermissions;

    public GoEnableClickListener(SettingDialogHelper dialogHelper, Activity activity,
                         List<? extends IPermission> deniedPermissions, ResultCallback resultCallback,
                         List<? extends IPermission> requestedPermissions) {
        this.dialogHelper = dialogHelper;
        this.activity = activity;
        this.deniedPermissions = deniedPermissions;
        this.resultCallback = resultCallback;
        this.requestedPermissions = requestedPermissions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Function1<DialogEvent, kotlin.Unit> listener = dialogHelper.eventListener;
        if (listener != null) {
            listener.invoke(DialogEvent.CLICK_GO_ENABLE);
        }

        // Built from requestedPermissions, so after the request returns it rechecks every
        // originally requested permission, not only the denied ones.
        PermissionCheckListener checkListener = new PermissionCheckCallback(
                resultCallback, requestedPermissions, activity);

        // With a finishing or destroyed activity, neither settings nor a request is opened and no
        // callback is reached from here. The dialog has already been dismissed and CLICK_GO_ENABLE
        // already reported.
        if (!ActivityHelper.isFinishingOrDestroyed(activity)) {
            // An empty denied list opens the app's permission settings. Otherwise the
            // denied permissions are requested again in SPECIAL mode.
            if (deniedPermissions.isEmpty()) {
                SystemSettings.instance.openAppPermissionPage(activity);
            } else {
                PermissionRequestBuilder builder = PermissionRequestBuilder.of(activity, null);
                List<? extends IPermission> specialPermissions = deniedPermissions;
                builder.request(specialPermissions, RequestMode.SPECIAL,
                        new PermissionRequestRunner(activity, specialPermissions, checkListener));
            }
        }
    }
}
