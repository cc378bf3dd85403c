package request;

import android.app.Activity;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

/**
 * Told after a request that left permissions denied; offers the settings page when shouldShow.
 */
public interface GoToSettingsHandler {
    void showGoToSettings(Activity activity, List<? extends IPermission> requestedPermissions,
                          List<? extends IPermission> deniedPermissions, boolean shouldShow,
                          ResultCallback resultCallback);
}
