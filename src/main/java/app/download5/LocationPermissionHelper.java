/*
 * Runs a location permission request for one scene. It checks the app permission and the system
 * location switch, requests any missing permissions, and guides the user to a dialog or a system
 * settings page when something is off. requestLocation and its $default form create a DownloadPool
 * record with a random UUID and the scene; requestLocationChecked then does the first check and
 * reports the start event. handlePermissionDenied and showGpsPermissionGuide2 handle the denied
 * and GPS-off paths, and when they open a settings page they hand the request callback and
 * lifecycle owner to SettingPageReturnObserver. Every step reports to LocationPermTracker with the
 * same record, so all events of one request share an id.
 */
package app.download5;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import androidx.lifecycle.LifecycleOwner;

import app.log.AppLog;
import app.permission2.PermissionUtils;
import app.post.ProviderFactory;
import app.dispatch5.SwitchedAction;
import app.resources.LanguageManager;
import settings.SystemSettings;

import com.sellafen.slytherin.biz_common.R;
import com.sellafen.slytherin.biz_common.permissions.SettingPageReturnObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import kotlin.jvm.functions.Function1;

public final class LocationPermissionHelper {
    /**
     * Fine comes first, then coarse. requestPermissions asks only for the entries not yet granted,
     * keeping this order.
     */
    public static final String[] LOCATION_PERMISSIONS = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    public static void handlePermissionDenied(DownloadPool downloadRecord, Context context, LocationScene permissionReason, Function1 onLocationResult, kotlin.jvm.functions.Function0 request, LifecycleOwner lifecycleOwner, kotlin.jvm.functions.Function0 rejectCallback) {
        AppLog.logDebug("LocationPermissionHelper", "**** App 定位权限未获得，showPermissionDialog=" + permissionReason.getShowPermissionDialog());
        // The caller gets the error (code 0) before any guide appears, whichever branch follows.
        onLocationResult.invoke(new LocationState.Error(0, "请求定位权限失败", true));
        // Computed once and reused: it is sent now as the system result and, if no guide applies,
        // again as the final result at the end.
        PermissionResult deniedResult = LocationPermTracker.getDeniedResult(context);
        LocationPermTracker.reportSystemResult(downloadRecord, deniedResult);
        // Scenes that want a permission guide go to the dialog or to the permission page. Other
        // scenes fall through to the location switch check.
        if (permissionReason.getShowPermissionDialog()) {
            // Walk the ContextWrapper chain to find the hosting Activity
            Activity activityFromContext = null;
            Context ctx = context;
            // The walk stops at the first Activity. A context that is not a ContextWrapper ends
            // the walk with no host. Example: a ContextThemeWrapper around an Activity yields that
            // Activity after one step.
            while (ctx != null) {
                if (ctx instanceof Activity) {
                    activityFromContext = (Activity) ctx;
                    break;
                }
                ContextWrapper contextWrapper = ctx instanceof ContextWrapper ? (ContextWrapper) ctx : null;
                ctx = contextWrapper != null ? contextWrapper.getBaseContext() : null;
            }
            // With no Activity host, the dialog is skipped and the app's permission page opens
            // directly. On success the jump is tracked and no final result is reported yet; on any
            // exception the chain ends with ERROR.
            if (activityFromContext == null) {
                AppLog.logInfo("LocationPermissionHelper", "showAppPermissionGuide(): 非 Activity 宿主，降级直跳应用权限页");
                try {
                    SystemSettings.instance.openAppPermissionPage(context);
                    LocationPermTracker.reportSettingJump(downloadRecord, LocationSettingTarget.APP_PERMISSION_PAGE);
                    SettingPageReturnObserver.INSTANCE.observeSettingReturn(context, lifecycleOwner, request);
                    return;
                } catch (Exception e) {
                    AppLog.logError("LocationPermissionGuideDialog", "跳转系统权限设置页失败", e);
                    LocationPermTracker.reportFinalResult(downloadRecord, PermissionResult.ERROR);
                    return;
                }
            }
            LocationPermissionGuide.showLocationPermissionGuide(context, lifecycleOwner, request, rejectCallback, permissionReason.getPermissionDialogMessageRes(), downloadRecord);
            return;
        }
        // Permission is still missing but no guide is wanted here, so if the location switch is
        // off, the GPS guide runs instead.
        if (!SystemSettings.isLocationEnabled(context)) {
            showGpsPermissionGuide2(downloadRecord, context, permissionReason, request, lifecycleOwner, rejectCallback);
            return;
        }
        AppLog.logDebug("LocationPermissionHelper", "**** 不引导权限缺口且定位开关已打开，不弹也不跳");
        // Neither branch opened a guide, so the chain closes with the denial result from
        // getDeniedResult.
        LocationPermTracker.reportFinalResult(downloadRecord, deniedResult);
    }

    /**
     * Asks only for missing permissions: with fine denied and coarse granted, the array holds just
     * ACCESS_FINE_LOCATION. The grant and reject outcomes go to PermissionCheckAction and
     * PermissionRejectAction, both built from the same record, callbacks and scene. The dialog
     * shows the localized declaration and location description, with confirm and cancel labels.
     */
    public static void requestPermissions(Context context, LifecycleOwner lifecycleOwner, LocationScene locationScene, DownloadPool downloadPool, ContinueRequestAction continueRequestAction, LocationAction locationAction, kotlin.jvm.functions.Function0 function0, Function1 function1) {
        Object[] requiredPermission = LOCATION_PERMISSIONS;
        Object[] permissions = Arrays.copyOf(requiredPermission, requiredPermission.length);
        final ArrayList missingPermissions = new ArrayList();
        for (Object permission : permissions) {
            String it = (String) permission;
            PermissionUtils.INSTANCE.getClass();
            if (!PermissionUtils.INSTANCE.isPermissionGranted(context, it)) {
                missingPermissions.add(permission);
            }
        }
        String[] permissionsArray = (String[]) missingPermissions.toArray(new String[0]);
        PermissionUtils.INSTANCE.requestPermissions(context, Arrays.copyOf(permissionsArray, permissionsArray.length), new PermissionCheckAction(context, lifecycleOwner, locationScene, downloadPool, locationAction, function0, continueRequestAction, function1), new PermissionRejectAction(downloadPool, context, locationScene, function1, locationAction, lifecycleOwner, function0), LanguageManager.getLocalizedString(R.string.permission_declaration), LanguageManager.getLocalizedString(R.string.permission_locationDesc), com.lorvodex.utils.R.string.xy_utils__dialog_confirm, com.lorvodex.utils.R.string.xy_utils__dialog_cancel);
    }

    /**
     * Shows the GPS guide dialog only when the scene asks for it and an Activity host is found.
     * Otherwise it opens the system location settings directly and passes request to
     * SettingPageReturnObserver.
     */
    public static void showGpsPermissionGuide2(DownloadPool downloadRecord, Context context, LocationScene permissionReason, kotlin.jvm.functions.Function0 request, LifecycleOwner lifecycleOwner, kotlin.jvm.functions.Function0 rejectCallback) {
        // Walk the ContextWrapper chain to find the hosting Activity
        Activity activityFromContext = null;
        Context ctx = context;
        while (ctx != null) {
            if (ctx instanceof Activity) {
                activityFromContext = (Activity) ctx;
                break;
            }
            ContextWrapper contextWrapper = ctx instanceof ContextWrapper ? (ContextWrapper) ctx : null;
            ctx = contextWrapper != null ? contextWrapper.getBaseContext() : null;
        }
        boolean z = permissionReason.getShowGpsDialog() && activityFromContext != null;
        if (z) {
            LocationPermissionGuide.showGpsGuideDialog(context, lifecycleOwner, request, rejectCallback, permissionReason.getGpsDialogMessageRes(), downloadRecord);
            return;
        }
        AppLog.logInfo("LocationPermissionHelper", "showGpsPermissionGuide(): 不弹窗直跳系统定位设置页, showGpsDialog=" + permissionReason.getShowGpsDialog() + " hasActivityHost=" + (activityFromContext != null));
        try {
            SystemSettings.openLocationSettings(context);
            // downloadRecord may be null on this path, so tracking is skipped while the settings
            // jump itself still happens.
            if (downloadRecord != null) {
                LocationPermTracker.reportSettingJump(downloadRecord, LocationSettingTarget.LOCATION_SETTING_PAGE);
            }
            SettingPageReturnObserver.INSTANCE.observeSettingReturn(context, lifecycleOwner, request);
        } catch (Exception e) {
            AppLog.logError("LocationPermissionGuideDialog", "跳转系统权限设置页失败", e);
            if (downloadRecord != null) {
                LocationPermTracker.reportFinalResult(downloadRecord, PermissionResult.ERROR);
            }
        }
    }

    /**
     * On API 31 (S) and later, both fine and coarse must be granted; below that, fine alone
     * decides. Example: on API 33 with only coarse granted the result is false, while on API 29
     * with fine granted it is true.
     */
    public static boolean hasLocationPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PermissionUtils.INSTANCE.getClass();
            if (!PermissionUtils.INSTANCE.isPermissionGranted(context, android.Manifest.permission.ACCESS_FINE_LOCATION) || !PermissionUtils.INSTANCE.isPermissionGranted(context, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                return false;
            }
            return true;
        }
        PermissionUtils.INSTANCE.getClass();
        return PermissionUtils.INSTANCE.isPermissionGranted(context, android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static void requestLocationChecked(Context context, LifecycleOwner lifecycleOwner, LocationScene permissionReason, DownloadPool downloadRecord, kotlin.jvm.functions.Function0 request, kotlin.jvm.functions.Function0 rejectCallback, Function1 onLocationResult, boolean checkGpsState) {
        // Both actions are built before the checks so either path can hand them on. On the GPS
        // path, locationAction is the request passed along with the settings jump.
        ContinueRequestAction continueRequestAction = new ContinueRequestAction(context, lifecycleOwner, permissionReason, downloadRecord, request, rejectCallback, onLocationResult, checkGpsState);
        LocationAction locationAction = new LocationAction(0, downloadRecord, context, rejectCallback);
        try {
            boolean isPermission = hasLocationPermission(context);
            boolean isGpsEnabled = SystemSettings.isLocationEnabled(context);
            AppLog.logInfo("LocationPermissionHelper", "request(): scene=" + permissionReason + " showPermissionDialog=" + permissionReason.getShowPermissionDialog() + " showGpsDialog=" + permissionReason.getShowGpsDialog() + " hasPermission=" + isPermission + " hasGps=" + isGpsEnabled);
            // Reported before branching, so the start event records the state seen on entry. The
            // record's flag keeps any second call from reporting again.
            LocationPermTracker.reportRequest(downloadRecord, isPermission, isGpsEnabled);
            // Everything is in place: the caller gets Idle and the chain ends with GRANTED at
            // once.
            if (isPermission && isGpsEnabled) {
                onLocationResult.invoke(LocationState.Idle.INSTANCE);
                LocationPermTracker.reportFinalResult(downloadRecord, PermissionResult.GRANTED);
                return;
            }
            // A missing permission is handled before the location switch, and the switch state is
            // not acted on in this branch.
            if (!isPermission) {
                requestPermissions(context, lifecycleOwner, permissionReason, downloadRecord, continueRequestAction, locationAction, request, onLocationResult);
                return;
            }
            AppLog.logDebug("LocationPermissionHelper", "**** 系统定位开关未打开，showGpsDialog=" + permissionReason.getShowGpsDialog());
            // Permission is held but the location switch is off, so the caller gets error code 1
            // before the GPS guide starts.
            onLocationResult.invoke(new LocationState.Error(1, "未开启gps服务", true));
            showGpsPermissionGuide2(downloadRecord, context, permissionReason, locationAction, lifecycleOwner, request);
        } catch (Exception e) {
            e.printStackTrace();
            onLocationResult.invoke(new LocationState.Error(null, "获取权限异常:" + e, false));
            LocationPermTracker.reportFinalResult(downloadRecord, PermissionResult.ERROR);
        }
    }

    /**
     * The form Kotlin callers use (pass onDispose by position: Java methods take no named
     * arguments). No extra request step; onDispose runs when the request is turned down.
     */
    public static void requestLocation(Context context, LocationScene locationScene, Function1 onLocationResult, boolean checkGpsState, LifecycleOwner lifecycleOwner, kotlin.jvm.functions.Function0 onDispose) {
        // A fresh record with a random UUID for each call gives every request its own id and its
        // own once-flags.
        requestLocationChecked(context, lifecycleOwner, locationScene, new DownloadPool(UUID.randomUUID().toString(), locationScene), null, onDispose, onLocationResult, checkGpsState);
    }

    // Bits of i mark which of the optional arguments fall back to their defaults
    public static void requestLocation$default(Context context, LocationScene locationScene, Function1 function1, boolean z, LifecycleOwner lifecycleOwner, ProviderFactory providerFactory, SwitchedAction switchedAction, int i) {
        boolean z2;
        // Bit 8 defaults checkGpsState to true, 16 clears lifecycleOwner, 32 clears
        // providerFactory and 64 clears switchedAction. For example, i = 24 gives checkGpsState
        // true and a null lifecycleOwner.
        if ((i & 8) != 0) {
            z2 = true;
        } else {
            z2 = z;
        }
        if ((i & 16) != 0) {
            lifecycleOwner = null;
        }
        if ((i & 32) != 0) {
            providerFactory = null;
        }
        if ((i & 64) != 0) {
            switchedAction = null;
        }
        // providerFactory and switchedAction fill the request and reject-callback positions.
        requestLocationChecked(context, lifecycleOwner, locationScene, new DownloadPool(UUID.randomUUID().toString(), locationScene), providerFactory, switchedAction, function1, z2);
    }
}
