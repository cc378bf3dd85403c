/*
 * Go-to-settings handler. It first reports shouldShow to the result callback. When shouldShow is
 * set and the activity is alive, it then shows a non-cancelable settings dialog and reports SHOW.
 * The dialog's close button uses DialogClickListener kind 0 and its go-enable button uses
 * GoEnableClickListener. Both listeners read this helper's eventListener to report CLICK_CLOSE and
 * CLICK_GO_ENABLE.
 */
package app.dispatch;

import android.app.Activity;

import com.sellafen.slytherin.biz_common.R;
import com.sellafen.slytherin.biz_common.permissions.dialog.PermissionSettingDialog;
import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

import app.resources.LanguageManager;
import request.GoToSettingsHandler;
import request.ResultCallback;
import kotlin.jvm.functions.Function1;

public final class SettingDialogHelper implements GoToSettingsHandler {
    public final String title;
    public final String message;
    public final Integer iconResId;
    /**
     * May be null; every reader checks before invoking it.
     */
    public final Function1<DialogEvent, kotlin.Unit> eventListener;

    public SettingDialogHelper(String title, String message, Integer iconResId,
                       Function1<? super DialogEvent, kotlin.Unit> eventListener) {
        this.title = title;
        this.message = message;
        this.iconResId = iconResId;
        this.eventListener = (Function1<DialogEvent, kotlin.Unit>) eventListener;
    }

    @Override
    public void showGoToSettings(Activity activity,
                                List<? extends IPermission> requestedPermissions,
                                List<? extends IPermission> deniedPermissions,
                                boolean shouldShow,
                                ResultCallback resultCallback) {
        // Runs before the dialog check, so the callback gets the result even when no dialog is
        // shown.
        if (resultCallback != null) {
            resultCallback.onPermissionResult(shouldShow);
        }

        if (shouldShow && !activity.isFinishing() && !activity.isDestroyed()) {
            PermissionSettingDialog.Builder builder = new PermissionSettingDialog.Builder(activity);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setIconRes(iconResId);
            builder.setCancelable(false);
            // Kind 0 selects the branch that dismisses and reports CLICK_CLOSE through this
            // helper.
            builder.closeListener = new DialogClickListener(this, 0);
            PermissionSettingDialog.Builder.Companion.setPositiveButton(
                    builder,
                    LanguageManager.getLocalizedString(R.string.common_goEnable),
                    new GoEnableClickListener(this, activity, deniedPermissions, resultCallback, requestedPermissions)
            );
            PermissionSettingDialog dialog = new PermissionSettingDialog(builder.getContext(), R.style.DialogTheme, builder);
            dialog.show();

            // SHOW is reported only after show() has been called, never when the dialog was
            // skipped.
            if (eventListener != null) {
                eventListener.invoke(DialogEvent.SHOW);
            }
        }
    }
}
