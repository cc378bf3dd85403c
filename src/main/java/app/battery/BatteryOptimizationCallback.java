/*
 * Turns the result of the battery-optimization exemption request into one Boolean callback. A
 * denial always reports false, and a grant reports whether every requested permission was granted.
 * Each outcome is logged before the callback runs.
 */
package app.battery;

import app.log.AppLog;
import app.permission.PermissionCallback;

import com.sellafen.slytherin.biz_common.fragment.collection.CollectionLambda;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class BatteryOptimizationCallback implements PermissionCallback {
    public final Function1<Boolean, Unit> callback;

    public BatteryOptimizationCallback(CollectionLambda collectionLambda) {
        // The lambda is held as a Function1, so both outcomes come down to one invoke call with a
        // Boolean.
        this.callback = (Function1) collectionLambda;
    }

    @Override // app.permission.PermissionCallback
    public final void onDenied(boolean doNotAskAgain) {
        AppLog.logInfo("BatteryOptimizationHelper", "忽略电池优化被拒绝: doNotAskAgain=" + doNotAskAgain);
        this.callback.invoke(Boolean.FALSE);
    }

    @Override // app.permission.PermissionCallback
    public final void onGranted(boolean allGranted) {
        AppLog.logInfo("BatteryOptimizationHelper", "忽略电池优化已授予: allGranted=" + allGranted);
        // allGranted is passed through as it is, so a partial grant reports false, the same as a
        // denial.
        this.callback.invoke(Boolean.valueOf(allGranted));
    }
}
