/*
 * Shows permission prompts. showPermissionRequestDialog builds a PermissionGuideDialog from the
 * given texts, pag file path and callbacks, then shows it at once. showGpsPermissionRequestDialog
 * fills in localized button labels and prefixes the pag path. It also picks the confirm action:
 * open the location settings screen, or jump to the app permission page. It reuses shared negative
 * and cancel actions and always passes canceledOnTouchOutside true and autoDismiss false.
 */
package com.dorbevo.sigma.permission;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.sellafen.slytherin.biz_common.permission.PermissionPageUtils;
import com.dorbevo.sigma.R;
import com.lorvodex.spi.service.anno.Service;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import permissionservice.GpsDialogCancelAction;
import permissionservice.GpsDialogNegativeAction;
import permissionservice.PermissionRequestDialog;

import permissionui.PermissionGuideDialog;

@Service
public final class PermissionRequestDialogImpl implements PermissionRequestDialog {
    @Override
    public void showPermissionRequestDialog(
            Context context, String title, String message, String confirmText, String cancelText,
            String pagRelativeFilePath, boolean canceledOnTouchOutside, boolean autoDismiss,
            Function0<Unit> negativeClick, Function0<Unit> positiveClick, Function0<Unit> cancelClick) {
        new PermissionGuideDialog(context, title, message, confirmText, cancelText, pagRelativeFilePath, canceledOnTouchOutside, autoDismiss, negativeClick, positiveClick, cancelClick).show();
    }

    /**
     * With isGoToGpsSettingOnly true, confirm opens the system location settings; with false, it
     * delegates to PermissionPageUtils.jumpPermissionPage.
     */
    public void showGpsPermissionRequestDialog(
            Context context, String title, String message, String pagFilePath,
            boolean isGoToGpsSettingOnly) {
        String confirmText = context.getString(R.string.goto_setting);
        String cancelText = context.getString(R.string.set_later);

        // Callers pass a path relative to the pag folder, so "gps.pag" becomes "pag/gps.pag".
        String pagRelativeFilePath = "pag/" + pagFilePath;

        Function0<Unit> positiveClick = () -> {
            if (isGoToGpsSettingOnly) {
                PermissionPageUtils permissionPageUtils = new PermissionPageUtils(context);
                Intent intent = new Intent().setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                intent.setFlags(268435456);
                try {
                    permissionPageUtils.context.startActivity(intent);
                } catch (ActivityNotFoundException notFound) {
                    // If no activity handles the location settings action, the same intent is
                    // retried with the general settings action; any exception on that retry is
                    // swallowed, so the click then does nothing.
                    intent.setAction(Settings.ACTION_SETTINGS);

                    try {
                        permissionPageUtils.context.startActivity(intent);
                    } catch (Exception ignored) {
                    }
                }
            } else {
                new PermissionPageUtils(context).jumpPermissionPage();
            }
            // A Kotlin Function0 must return a value, and Unit.INSTANCE stands for none.
            return Unit.INSTANCE;
        };

        Function0<Unit> negativeClick = GpsDialogNegativeAction.INSTANCE;
        Function0<Unit> cancelClick = GpsDialogCancelAction.INSTANCE;

        // Every GPS prompt can be closed by touching outside (true), and autoDismiss is passed as
        // false.
        showPermissionRequestDialog(context, title, message, confirmText, cancelText, pagRelativeFilePath, true, false,
                negativeClick, positiveClick, cancelClick);
    }
}
