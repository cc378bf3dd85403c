/*
 * Handles the battery-optimization permission request for the guide dialog. Every result is
 * logged, and when all permissions are granted the power-setting button is restyled to a granted
 * state.
 */
package dialog;

import android.graphics.Color;

import app.log.AppLog;

import com.ixrara.slytherin.core.widget.TextViewPlus;
import com.dorbevo.sigma.run.dialog.GuideOpenMorePermissionDialogFragment;

import request.ResultCallback;

import textview.TextViewHelper;

public final class BatteryOptimizationListener implements ResultCallback {
    public final GuideOpenMorePermissionDialogFragment fragment;

    public BatteryOptimizationListener(GuideOpenMorePermissionDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismissResult(boolean allGranted) {
        AppLog.logInfo("BatteryOptimization", "电池优化权限已授予: allGranted=" + allGranted);
        if (allGranted) {
            GuideOpenMorePermissionDialogFragment permissionDialog = this.fragment;
            TextViewPlus tvClose = permissionDialog.getViewBinding().tvPowerSetting;
            TextViewHelper helper = tvClose.getHelper();
            // The helper may be absent; then only the stroke change is skipped, and the text color
            // and label still change.
            if (helper != null) {
                // ARGB hex: alpha 0x80 is 128 of 255, so the border is about 50% opaque white.
                helper.strokeColor = Color.parseColor("#80FFFFFF");
                helper.update();
            }
            tvClose.setTextColor(Color.parseColor("#FFFFFFFF"));
            tvClose.setText("已授权");
        }
    }

    @Override
    public final void onPermissionResult(boolean doNotAskAgain) {
        // Only logs; the button keeps its current look.
        AppLog.logInfo("BatteryOptimization", "电池优化权限被拒绝: doNotAskAgain=" + doNotAskAgain);
    }
}
