package request;

import android.app.Activity;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

/**
 * Takes the end of one request made through PermissionRequestBuilder.request and hands it to the
 * check listener, which rechecks what is still denied.
 */
public final class PermissionRequestRunner {
    public final Activity activity;
    public final List<? extends IPermission> permissions;
    public final PermissionCheckListener checkListener;

    public PermissionRequestRunner(Activity activity, List<? extends IPermission> permissions,
                                   PermissionCheckListener checkListener) {
        this.activity = activity;
        this.permissions = permissions;
        this.checkListener = checkListener;
    }

    /** The request came back from the system dialog or the settings page. */
    public void onReturned() {
        checkListener.onReturned();
    }

    /** The request could not be made (the activity is gone or can't take results). */
    public void onDismissed() {
        checkListener.onDismissed();
    }
}
