/*
 * One click-listener class serves several unrelated screens. The constructor stores a target and
 * an actionId, and onClick casts the target to the type that id expects and calls into it. The
 * branches cover the cutout screen's retake, the recognition-failed confirm, a camera preview tap,
 * opening notification settings, and the logout dialog for every other id. A mismatched pairing of
 * id and target surfaces only as a ClassCastException when the view is clicked.
 */
package shoe.edit;

import android.view.View;

import app.log.AppLog;
import app.zalnoren.proto.EventType;
import app.tracking.EventTracker;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;
import account.LogoutDialogHelper;
import com.dorbevo.sigma.run.shoes.ShoeCutoutFragment;
import com.dorbevo.sigma.run.shoes.ShoeRecognitionFailedFragment;
import com.dorbevo.sigma.run.widget.camera.CameraPreviewContainer;
import com.dorbevo.sigma.setting.PermissionSettingActivity;
import com.dorbevo.sigma.setting.SystemSettingActivity;
import settings.SystemSettings;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.Job;

// Shared click listener; actionId selects which screen's handler runs.
public final class ShoeActionClickListener implements View.OnClickListener {

    /**
     * Picks the onClick branch; 0 to 3 have their own cases, and any other value falls to the
     * logout dialog.
     */
    public final int actionId;
    /**
     * Its runtime type must match actionId: 0 ShoeCutoutFragment, 1 ShoeRecognitionFailedFragment,
     * 2 CameraPreviewContainer, 3 PermissionSettingActivity, otherwise SystemSettingActivity.
     */
    public final Object target;

    public ShoeActionClickListener(Object target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0: {
                ShoeCutoutFragment.Companion companion = ShoeCutoutFragment.Companion;
                ShoeCutoutFragment fragment = (ShoeCutoutFragment) target;
                AppLog.logDebug("ShoeCutoutFragment", "点击重拍 → 返回页面 A");
                // Both the recognition and progress jobs are cancelled before the listener is
                // told; either may be null, so each is checked.
                Job coroutineJob = fragment.recognizeJob;
                if (coroutineJob != null) {
                    coroutineJob.cancel((CancellationException) null);
                }
                Job coroutineJob2 = fragment.progressJob;
                if (coroutineJob2 != null) {
                    coroutineJob2.cancel((CancellationException) null);
                }
                ShoeCutoutFragment.RecognitionListener recognitionListener = fragment.getListener();
                if (recognitionListener != null) {
                    // Retake is reported through onSuccess; a null listener leaves only the
                    // cancellations done.
                    recognitionListener.onSuccess();
                }
                break;
            }
            case 1: {
                ShoeRecognitionFailedFragment.Companion companion2 = ShoeRecognitionFailedFragment.Companion;
                ShoeRecognitionFailedFragment fragment2 = (ShoeRecognitionFailedFragment) target;
                // The confirm click is tracked with event id 0 before the listener runs, so the
                // event is sent even when no listener is set.
                EventTracker create = TrackerFactory.getTracker();
                TrackEvent2.EventBuilder builder = new TrackEvent2.EventBuilder();
                builder.eventId = 0;
                builder.pageName = "shoe_recognition_failed_page";
                builder.eventName = "Running_Shoes_recognition_failed_confirm_click";
                builder.eventType = EventType.CLICK;
                create.track(builder);
                ShoeRecognitionFailedFragment.ActionListener actionListener = fragment2.listener;
                if (actionListener != null) {
                    actionListener.onConfirmed();
                }
                break;
            }
            case 2: {
                // Forwards the tap to the container's preview lambda; nothing happens when none is
                // set.
                kotlin.jvm.functions.Function0<kotlin.Unit> previewClickListener = ((CameraPreviewContainer) target).getOnPreviewClickListener();
                if (previewClickListener != null) {
                    previewClickListener.invoke();
                }
                break;
            }
            case 3: {
                PermissionSettingActivity permissionSettingActivity = (PermissionSettingActivity) target;
                // The activity itself is passed to the shared SystemSettings instance to open the
                // app's notification settings.
                SystemSettings.instance.openAppNotificationSettings(permissionSettingActivity);
                break;
            }
            default:
                // Every id outside 0 to 3 reaches this line, so such listeners must be built with
                // a SystemSettingActivity.
                LogoutDialogHelper.instance.showLogoutDialog((SystemSettingActivity) target);
                break;
        }
    }
}
