/*
 * Runs one permission request described by a RequestConfig. If every permission is already
 * granted, it reports onDismissResult(true) and stops. If a positive frequency limit disallows the
 * request, it stops without any callback. Otherwise it fills a PermissionRequestBuilder with the
 * permissions, a PermissionDescription and, when showRationale is set, a SettingDialogHelper,
 * starts it, and records the request under the frequency tag.
 */
package app.dispatch;

import android.app.Activity;

import app.animation4.MiscActionDispatcher;
import com.hjq.permissions.permission.base.IPermission;
import helper.ActivityHelper;
import helper.FLog;
import request.PermissionRequestBuilder;
import request.ResultCallback;
import utils.CoroutineUtils;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Arrays;

public final class PermissionRequest {

    public final Activity activity;
    public final RequestConfig request;

    public PermissionRequest(Activity activity, RequestConfig request) {
        this.activity = activity;
        this.request = request;
    }

    public void execute() {
        RequestConfig config = request;
        IPermission[] permissions = config.permissions;
        if (FLog.isAllGranted(
                activity, ActivityHelper.toArrayList((Object[]) permissions == null ? null : permissions))) {
            ResultCallback resultCallback = config.callback;
            if (resultCallback != null) {
                kotlin.collections.ArraysKt.toList(config.permissions);
                // Already granted, so no request is started and the callback gets true directly;
                // with a null callback the method simply returns.
                resultCallback.onDismissResult(true);
            }
            return;
        }
        int frequencyLimit = config.frequencyLimit;
        // A limit of zero or below skips both the frequency check and the recording after start.
        boolean hasFrequency = frequencyLimit > 0;
        String frequencyTag = config.frequencyTag;
        if (hasFrequency
                && !CoroutineUtils.isAllowed(
                        (Object[]) config.permissions == null ? null : config.permissions,
                        frequencyTag,
                        frequencyLimit)) {
            // Blocked by frequency: no request is started and no callback runs, so the caller gets
            // no result.
            return;
        }
        PermissionRequestBuilder builder = new PermissionRequestBuilder(activity);
        IPermission[] permissions2 = config.permissions;
        ArrayList priority = ActivityHelper.toArrayList(
                (Object[]) permissions2 == null ? null : permissions2);
        if (!priority.isEmpty()) {
            // Removing before adding keeps each permission once and moves it to the end in config
            // order; an existing list [B, C] with config [A, B] becomes [C, A, B].
            for (int index = 0; index < priority.size(); index++) {
                IPermission permission = (IPermission) priority.get(index);
                builder.permissionList.remove(permission);
                builder.permissionList.add(permission);
            }
        }
        // requestTag becomes the description's titleText, rationale its contentText (the dialog
        // title) and rationaleDetail its subtitleText (the message).
        builder.descriptionCallback = new PermissionDescription(config.requestTag, config.rationale, config.rationaleDetail,
                config.themeRes);
        if (config.showRationale) {
            // Without showRationale no settingCallback is set, so this class never shows the
            // go-to-settings dialog.
            builder.settingCallback = new SettingDialogHelper(config.rationale, config.rationaleDetail,
                    config.themeRes, config.eventListener);
        }
        builder.start(config.callback);
        // Recorded only after start and only when a positive limit was checked, so skipped or
        // already-granted requests are not counted.
        if (hasFrequency) {
            CoroutineUtils.recordRequest(frequencyTag,
                    Arrays.asList((Object[]) config.permissions == null ? null : config.permissions),
                    new MiscActionDispatcher(1));
        }
    }

    /**
     * Mutable request settings. showRationale defaults to true, and frequencyLimit defaults to 0,
     * which turns off frequency control.
     */
    public static final class RequestConfig {
        public Integer themeRes;
        public String rationale;
        public String rationaleDetail;
        public IPermission[] permissions;
        public boolean showRationale = true;
        public ResultCallback callback;
        public String requestTag;
        public Function1<? super DialogEvent, kotlin.Unit> eventListener;
        public String frequencyTag;
        public int frequencyLimit;

        public RequestConfig(Activity activity) {
        }
    }
}
