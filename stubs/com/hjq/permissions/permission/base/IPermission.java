// Stand-in for XXPermissions' permission type (com.hjq.permissions, not served): the members the
// project's permission helpers call, checked against the platform's own permission state.
package com.hjq.permissions.permission.base;

import android.app.Activity;
import android.content.Context;

import com.hjq.permissions.permission.ActivityOpacity;

public interface IPermission {
    String getPermissionName();

    boolean isGranted(Context context);

    /** True when the system would show its rationale for this permission (a denied runtime request). */
    boolean shouldShowRequestPermissionRationale(Activity activity);

    /** Whether asking opens the system's transparent dialog or an opaque settings page. */
    ActivityOpacity getActivityOpacity(Activity activity);
}
