/*
 * Shows guidance around a permission request. onRequestStart schedules a ShowDescriptionTask 350
 * ms later on the main looper, tagged with `lock`. onRequestEnd cancels that task and closes the
 * popup and the settings dialog. askWhether continues at once unless some permission reports an
 * opaque activity. In that case it checks the per-permission frequency records under
 * "tag_permission_setting_frequency" and either runs cooldownAction or shows a settings dialog and
 * records that showing. popupWindow and permissionSettingDialog are state that onRequestEnd
 * clears.
 */
package app.dispatch;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.PopupWindow;

import app.connect.listener.DialogOptionClickListener;
import app.log.AppLog;
import app.resources.LanguageManager;
import callback.ContinueAction;
import com.sellafen.slytherin.biz_common.R;
import com.sellafen.slytherin.biz_common.fragment.collection.PieceCollectionDialogAction;
import com.sellafen.slytherin.biz_common.permissions.dialog.PermissionSettingDialog;
import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

import kotlin.collections.CollectionsKt;

import request.DescriptionCallback;
import com.hjq.permissions.permission.ActivityOpacity;
import utils.CoroutineUtils;

public final class PermissionDescription implements DescriptionCallback {
    public static final String TAG = "PermissionDescription";
    /**
     * Delay between the request starting and the description task running, in uptime milliseconds.
     */
    private static final long SHOW_DELAY_MS = 350L;
    public final String titleText;
    public final String contentText;
    public final String subtitleText;
    public final Integer iconResId;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Token that tags each posted show task so onRequestEnd can remove exactly those pending
     * tasks.
     */
    public final Object lock = new Object();
    public PopupWindow popupWindow;
    public PermissionSettingDialog permissionSettingDialog;

    public PermissionDescription(String titleText, String contentText, String subtitleText,
                                 Integer iconResId) {
        this.titleText = titleText;
        this.contentText = contentText;
        this.subtitleText = subtitleText;
        this.iconResId = iconResId;
    }

    @Override
    public void onRequestStart(Activity activity, List<? extends IPermission> permissionList) {
        ShowDescriptionTask showTask = new ShowDescriptionTask(0, this, activity);

        // postAtTime measures in the uptimeMillis time base, so the task runs about 350 ms after
        // this call unless it is removed first.
        handler.postAtTime(showTask, lock, SystemClock.uptimeMillis() + SHOW_DELAY_MS);
        AppLog.logDebug(TAG, "onRequestStart(): [" + joinPermissionNames(permissionList) + "] 已发起申请，" + SHOW_DELAY_MS + "ms 后显示说明浮层");
    }

    @Override
    public void onRequestEnd(List<? extends IPermission> permissionList) {
        AppLog.logDebug(TAG, "onRequestEnd(): [" + joinPermissionNames(permissionList) + "] 申请结束，收起说明浮层与弹窗");
        // If the request ends within the 350 ms, the pending show task is dropped and the
        // description never appears.
        handler.removeCallbacksAndMessages(lock);

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;

        if (permissionSettingDialog != null) {
            permissionSettingDialog.dismiss();
        }
        permissionSettingDialog = null;
    }

    @Override
    public void askWhether(Activity activity, List<? extends IPermission> permissions,
                           ContinueAction continueAction, Runnable cooldownAction) {
        // An empty list finds no opaque permission, so it takes the continue-immediately path
        // below.
        boolean hasOpaqueActivityPermission = false;
        for (IPermission permission : permissions) {
            if (permission.getActivityOpacity(activity) == ActivityOpacity.OPAQUE_ACTIVITY) {
                hasOpaqueActivityPermission = true;
                break;
            }
        }
        boolean hasTransparentOrUnknownActivityPermission = !hasOpaqueActivityPermission;

        String permissionNames = joinPermissionNames(permissions);
        if (hasTransparentOrUnknownActivityPermission) {
            AppLog.logDebug(TAG,
                    "askWhether(): [" + permissionNames + "] " +
                            "可弹系统授权窗，走 PopupWindow 说明，直接继续申请");
            continueAction.run();
            return;
        }

        PermissionRecords frequencyRecords = CoroutineUtils.loadRecords();
        boolean isWithinCooldown = false;
        for (IPermission permission : permissions) {
            PermissionRecord record = CoroutineUtils.findRecord(frequencyRecords.getRecords(), permission,
                    "tag_permission_setting_frequency");
            if (record == null) {
                continue;
            }
            // A null time means the dialog was never shown for this permission, so only the reject
            // count can block it.
            Long lastShownTime = record.getLastSettingDisplayTime();
            // Blocked when shown less than a day ago or already shown twice
            if ((lastShownTime != null
                    && (System.currentTimeMillis() - lastShownTime) / 86400000 < 1L)
                    || record.getRejectCount() >= 2) {
                // Integer division by one day: shown 23 h ago gives 82,800,000 / 86,400,000 = 0,
                // which is below 1 and blocks; 25 h ago gives 1 and passes unless rejectCount is
                // already 2 or more.
                isWithinCooldown = true;
                break;
            }
        }

        // One permission in cooldown blocks the whole batch.
        if (isWithinCooldown) {
            AppLog.logDebug(TAG,
                    "askWhether(): [" + permissionNames + "] " +
                            "引导弹窗频控命中，不展示并中断本次申请");
            cooldownAction.run();
            return;
        }

        AppLog.logDebug(TAG,
                "askWhether(): [" + permissionNames + "] " +
                        "弹不出系统授权窗，改用引导设置弹窗询问");
        // The two callbacks swap places here: showSettingDialog takes cooldownAction before
        // continueAction.
        showSettingDialog(activity, permissions, cooldownAction, continueAction);
    }

    private void showSettingDialog(Activity activity, List<? extends IPermission> permissions,
                                   Runnable cooldownAction, ContinueAction continueAction) {
        String permissionNames = joinPermissionNames(permissions);

        // The close button is wired to cooldownAction through this action object, and the
        // go-enable button to continueAction below.
        PieceCollectionDialogAction onCloseAction =
                new PieceCollectionDialogAction(1, permissionNames, cooldownAction, permissions);

        ContinueRequestTask onGoEnableAction = new ContinueRequestTask(0, permissionNames, continueAction);

        // Returns before either action runs, so this request gets neither the continue path nor
        // the cooldown path.
        if (activity.isFinishing() || activity.isDestroyed()) {
            AppLog.logWarn(TAG, "showSettingDialog(): Activity 已销毁，本次申请无结果回调");
            return;
        }

        // Closes any dialog this instance still holds, so at most one is tracked and onRequestEnd
        // can dismiss it.
        if (permissionSettingDialog != null) {
            permissionSettingDialog.dismiss();
        }
        permissionSettingDialog = null;

        PermissionSettingDialog.Builder builder = new PermissionSettingDialog.Builder(activity);
        builder.setTitle(contentText);
        builder.setMessage(subtitleText);
        builder.setIconRes(iconResId);

        builder.setCancelable(false);

        builder.closeListener = new DialogOptionClickListener(onCloseAction, 2);

        PermissionSettingDialog.Builder.Companion.setPositiveButton(
                builder,
                LanguageManager.getLocalizedString(R.string.common_goEnable),
                new DialogOptionClickListener(onGoEnableAction, 2)
        );

        permissionSettingDialog = new PermissionSettingDialog(builder.getContext(), R.style.DialogTheme, builder);
        permissionSettingDialog.show();

        // Runs as soon as the dialog is shown, whatever the user then taps. It stamps the current
        // time and adds one to the reject count, so the second showing brings the count to 2 and
        // blocks that permission from then on.
        CoroutineUtils.recordRequest(
                "tag_permission_setting_frequency",
                permissions,
                record -> record.copy(record.getPermissionName(), record.getTag(), record.getLastRequestTime(),
                        System.currentTimeMillis(), record.getRejectCount() + 1)
        );
        AppLog.logDebug(TAG, "showSettingDialog(): [" + joinPermissionNames(permissions) + "] 已展示并记账，同一权限后续将被频控");
    }

    /**
     * Builds the log label, for example "CAMERA, RECORD_AUDIO" for two permissions; an empty list
     * gives "".
     */
    public static String joinPermissionNames(List<? extends IPermission> permissionList) {
        // The default separator, prefix, postfix, limit and truncation mark
        return CollectionsKt.joinToString(permissionList, ", ", "", "", -1, "...",
            permission -> permission.getPermissionName());
    }
}
