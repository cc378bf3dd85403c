/*
 * Forwards the outcome of a repeated permission request to a ResultCallback. onReturned rechecks
 * grants and reports whether any still-denied permission should show a rationale. onDismissed
 * reports true to onDismissResult. A null resultCallback makes both methods do nothing.
 */
package app.dispatch;

import android.app.Activity;

import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;

import request.PermissionCheckListener;
import request.ResultCallback;

/**
 * 权限检查结果回调
 */
public final class PermissionCheckCallback implements PermissionCheckListener {
    public final Activity activity;
    public final ResultCallback resultCallback;
    public final List<IPermission> permissions;

    public PermissionCheckCallback(ResultCallback resultCallback, List<? extends IPermission> permissions,
                                  Activity activity) {
        this.resultCallback = resultCallback;
        // The cast is unchecked and only the reference is stored, so the recheck sees the caller's
        // list as it is when onReturned runs.
        this.permissions = (List<IPermission>) permissions;
        this.activity = activity;
    }

    /**
     * Rechecks every permission after the request returns. It reports true when any
     * still-denied permission would show its rationale; no denied permissions gives false.
     */
    @Override
    public void onReturned() {
        // Example: with [A, B, C] where only B is ungranted, deniedList is [B], and the result
        // equals B's shouldShowRequestPermissionRationale.
        List<IPermission> deniedList = new ArrayList<>(permissions.size());
        for (IPermission permission : permissions) {
            if (!permission.isGranted(activity)) {
                deniedList.add(permission);
            }
        }

        boolean showRequestPermissionRationale = false;
        for (IPermission permission : deniedList) {
            if (permission.shouldShowRequestPermissionRationale(activity)) {
                showRequestPermissionRationale = true;
                break;
            }
        }

        if (resultCallback != null) {
            resultCallback.onPermissionResult(showRequestPermissionRationale);
        }
    }

    @Override
    public void onDismissed() {
        if (resultCallback != null) {
            resultCallback.onDismissResult(true);
        }
    }
}
