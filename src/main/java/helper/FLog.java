package helper;

import android.content.Context;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

/**
 * Grant checks of the permission request.
 */
public final class FLog {
    private FLog() {
    }

    /** True when every permission in the list is granted (an empty list is). */
    public static boolean isAllGranted(Context context, List<? extends IPermission> permissions) {
        for (IPermission permission : permissions) {
            if (!permission.isGranted(context)) {
                return false;
            }
        }
        return true;
    }
}
