/*
 * Shows the two location guide dialogs of the permission flow. One steers the user toward granting
 * the app location permission, and the other asks them to switch on the device location service.
 * Both take a callback for the go-to-settings path and onRejected for the not-now path. Both
 * report impressions and outcomes through LocationPermTracker when a requestId is present.
 */
package app.download5;

import android.content.Context;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import app.log.AppLog;

import com.sellafen.slytherin.biz_common.R;
import com.sellafen.slytherin.biz_common.fragment.collection.StateCopyFunction;
import com.sellafen.slytherin.biz_common.permissions.SettingPageReturnObserver;
import com.sellafen.slytherin.biz_common.widget.SimpleDialog;
import com.lorvodex.spi.service.ServiceLoader;

import settings.SystemSettings;

import app.di.providers.PermissionDialogView;

import app.account3.IndexedSupplier;

import app.zalnoren.proto.EventType;

import kotlin.jvm.functions.Function0;

import app.resources.LanguageManager;

import app.animation4.MiscActionDispatcher;

public final class LocationPermissionGuide {

    public static void showLocationPermissionGuide(Context context, LifecycleOwner owner, Function0 callback, Function0 onRejected, Integer rationaleRes, DownloadPool requestId) {
        // permLevel is 1 from API 31 (Build.VERSION_CODES.S) onward and 0 before that. It picks
        // the title string and the PAG animation file, while the message depends only on
        // rationaleRes.
        int permLevel = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? 1 : 0;
        String title = LanguageManager.getLocalizedString(permLevel != 0 ? R.string.post_enablePreciseLocation : R.string.dialog_location_enable_title);
        String pagFileName = permLevel != 0 ? "location_permission_guide_precise.pag" : "location_permission_guide_common.pag";

        PermissionDialogView dialog = ServiceLoader.with(PermissionDialogView.class).getService();
        // When no PermissionDialogView is registered through ServiceLoader, the code skips the
        // dialog and opens the app's permission page directly. No impression is reported on this
        // path, and onRejected is never called.
        if (dialog == null) {
            AppLog.logWarn("LocationPermissionGuideDialog", "IPermissionRequestDialog 未注册，降级直接跳应用权限页");
            try {
                SystemSettings.instance.openAppPermissionPage(context);
                if (requestId != null) {
                    LocationPermTracker.reportSettingJump(requestId, LocationSettingTarget.APP_PERMISSION_PAGE);
                }
                // callback runs once the user returns from the settings page. If opening the page
                // throws, the observer is never set and the request ends with ERROR.
                SettingPageReturnObserver.INSTANCE.observeSettingReturn(context, owner, callback);
            } catch (Exception e) {
                AppLog.logError("LocationPermissionGuideDialog", "跳转系统权限设置页失败", e);
                if (requestId != null) {
                    LocationPermTracker.reportFinalResult(requestId, PermissionResult.ERROR);
                }
            }
        } else {
            // The not-now action is a DispatchAction of kind 0, which reports the cancel and then
            // runs onRejected. The go-settings action is a PermissionRequestAction carrying
            // callback. A null rationaleRes falls back to R.string.post_preciseLocationDesc.
            dialog.showPermissionRequestDialog(context, title, LanguageManager.getLocalizedString(rationaleRes != null ? rationaleRes.intValue() : R.string.post_preciseLocationDesc), LanguageManager.getLocalizedString(R.string.common_goSettings2), LanguageManager.getLocalizedString(R.string.post_notNow), "pag/".concat(pagFileName), false, false, new DispatchAction(0, requestId, onRejected, context), new PermissionRequestAction(requestId, context, owner, callback, 0), new IndexedSupplier(1));
            if (requestId != null) {
                AppLog.logDebug("LocationPermTracker", "埋点③权限引导弹窗曝光 requestId=" + requestId.rejectPolicy + " scene=" + LocationPermTracker.getSceneName((LocationScene) requestId.downloadExecutor));
                LocationPermTracker.reportEvent(121829, "permission_location_listener_location_permission_guide_sw", EventType.IMPRESSION, requestId, new StateCopyFunction(1));
            }
        }
    }

    public static void showGpsGuideDialog(Context context, LifecycleOwner owner, Function0 callback, Function0 onRejected, Integer rationaleRes, DownloadPool requestId) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(context);
        int color = ContextCompat.getColor(context, R.color.dialog_message_secondary);
        builder.setMessageColor(color);
        builder.setMessageSize(12.0f);
        builder.setButtonPadding(14);
        builder.setTitle(LanguageManager.getLocalizedString(R.string.dialog_location_enable_title));
        builder.setMessage(LanguageManager.getLocalizedString(rationaleRes != null ? rationaleRes.intValue() : R.string.dialog_location_enable_content));
        // The two listeners decide the outcome. Not-now reports DENIED_GPS and runs onRejected,
        // while go-enable opens location settings and runs callback on return.
        builder.setNegativeButton(LanguageManager.getLocalizedString(R.string.post_notNow2), new GpsGuideCancelListener(requestId, onRejected));
        builder.setPositiveButton(LanguageManager.getLocalizedString(R.string.common_goEnable), new GpsGuideEnableListener(requestId, context, owner, callback));
        builder.setCancelable(false);
        builder.build().show();
        // The impression is reported after the dialog is shown, and only when there is a
        // requestId.
        if (requestId != null) {
            AppLog.logDebug("LocationPermTracker", "埋点⑥GPS引导弹窗曝光 requestId=" + requestId.rejectPolicy + " scene=" + LocationPermTracker.getSceneName((LocationScene) requestId.downloadExecutor));
            LocationPermTracker.reportEvent(121832, "permission_location_listener_location_gps_guide_sw", EventType.IMPRESSION, requestId, new MiscActionDispatcher(2));
        }
    }
}
