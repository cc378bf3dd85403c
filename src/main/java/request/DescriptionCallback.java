package request;

import android.app.Activity;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

import callback.ContinueAction;

/**
 * Explains a permission request to the user: asked first whether to go on, then told when the
 * system request starts and ends.
 */
public interface DescriptionCallback {
    /** Runs continueAction to request, or cooldownAction to drop the request with no result. */
    void askWhether(Activity activity, List<? extends IPermission> permissions,
                    ContinueAction continueAction, Runnable cooldownAction);

    void onRequestStart(Activity activity, List<? extends IPermission> permissionList);

    void onRequestEnd(List<? extends IPermission> permissionList);
}
