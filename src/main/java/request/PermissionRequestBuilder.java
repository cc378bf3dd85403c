package request;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.hjq.permissions.permission.ActivityOpacity;
import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import helper.ActivityHelper;
import helper.FLog;
import type.RequestMode;

/**
 * One permission request: the description callback is asked first and told when the system
 * request starts and ends; permissions still denied afterwards go to the settings callback, and
 * the result to the caller's ResultCallback. Runtime permissions are asked through the activity's
 * result registry (the system dialog); those that only a settings page grants open the app's
 * settings page.
 */
public final class PermissionRequestBuilder {
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    public final Activity activity;
    public final List<IPermission> permissionList = new ArrayList<>();
    public DescriptionCallback descriptionCallback;
    public GoToSettingsHandler settingCallback;

    public PermissionRequestBuilder(Activity activity) {
        this.activity = activity;
    }

    /** A builder on the fragment's activity when a fragment is given, else on the activity. */
    public static PermissionRequestBuilder of(Activity activity, Fragment fragment) {
        Activity host = fragment != null && fragment.getActivity() != null ? fragment.getActivity() : activity;
        return new PermissionRequestBuilder(host);
    }

    /** Asks for permissionList; callback hears the result (it may be null). */
    public void start(ResultCallback callback) {
        List<IPermission> permissions = new ArrayList<>(permissionList);
        if (ActivityHelper.isFinishingOrDestroyed(activity)) {
            return;
        }
        if (FLog.isAllGranted(activity, permissions)) {
            if (callback != null) {
                callback.onDismissResult(true);
            }
            return;
        }
        DescriptionCallback description = descriptionCallback;
        if (description == null) {
            if (!launch(permissions, RequestMode.NORMAL, () -> onResult(permissions, callback))
                    && callback != null) {
                callback.onDismissResult(false);
            }
            return;
        }
        // A cooldown drops the request with no result, as the description decides.
        description.askWhether(activity, permissions, () -> {
            description.onRequestStart(activity, permissions);
            if (!launch(permissions, RequestMode.NORMAL, () -> {
                description.onRequestEnd(permissions);
                onResult(permissions, callback);
            })) {
                description.onRequestEnd(permissions);
                if (callback != null) {
                    callback.onDismissResult(false);
                }
            }
        }, () -> {
        });
    }

    /** Asks for permissions in the given mode; runner hears when the request comes back. */
    public void request(List<? extends IPermission> permissions, RequestMode mode, PermissionRequestRunner runner) {
        if (ActivityHelper.isFinishingOrDestroyed(activity)) {
            runner.onDismissed();
            return;
        }
        if (!launch(new ArrayList<>(permissions), mode, runner::onReturned)) {
            runner.onDismissed();
        }
    }

    private void onResult(List<IPermission> permissions, ResultCallback callback) {
        List<IPermission> denied = new ArrayList<>();
        boolean rationale = false;
        for (IPermission permission : permissions) {
            if (!permission.isGranted(activity)) {
                denied.add(permission);
                rationale |= permission.shouldShowRequestPermissionRationale(activity);
            }
        }
        if (denied.isEmpty()) {
            if (callback != null) {
                callback.onDismissResult(true);
            }
            return;
        }
        GoToSettingsHandler settings = settingCallback;
        if (settings != null) {
            // The system dialog won't ask again for a permission denied without rationale, so the
            // settings page is offered then.
            settings.showGoToSettings(activity, permissions, denied, !rationale, callback);
        } else if (callback != null) {
            callback.onPermissionResult(rationale);
        }
    }

    /**
     * Starts the system request (or, in SPECIAL mode for a permission only settings grants, the
     * app's settings page) and runs onReturn when it comes back. False when the activity can't take
     * results: the platform request is still made, with no result.
     */
    private boolean launch(List<IPermission> permissions, RequestMode mode, Runnable onReturn) {
        boolean settingsPage = false;
        if (mode == RequestMode.SPECIAL) {
            for (IPermission permission : permissions) {
                if (permission.getActivityOpacity(activity) == ActivityOpacity.OPAQUE_ACTIVITY) {
                    settingsPage = true;
                    break;
                }
            }
        }
        String[] names = new String[permissions.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = permissions.get(i).getPermissionName();
        }
        if (!(activity instanceof ComponentActivity)) {
            ActivityCompat.requestPermissions(activity, names, 0);
            return false;
        }
        ActivityResultRegistry registry = ((ComponentActivity) activity).getActivityResultRegistry();
        String key = "permission_request#" + NEXT_KEY.getAndIncrement();
        if (settingsPage) {
            ActivityResultLauncher<Intent>[] holder = new ActivityResultLauncher[1];
            holder[0] = registry.register(key, new ActivityResultContracts.StartActivityForResult(), result -> {
                holder[0].unregister();
                onReturn.run();
            });
            holder[0].launch(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null)));
        } else {
            ActivityResultLauncher<String[]>[] holder = new ActivityResultLauncher[1];
            holder[0] = registry.register(key, new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                holder[0].unregister();
                onReturn.run();
            });
            holder[0].launch(names);
        }
        return true;
    }
}
