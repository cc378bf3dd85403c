/*
 * One click listener shared by several screens; kind picks both the action and the type the target
 * is cast to, so a mismatched pair fails with ClassCastException on click. Kinds 0 and 2 send a
 * click tracking event before acting, 1 drops the keyboard and focus, 3 forwards to the camera
 * bar's switch-camera callback, and any other value finishes the permission settings activity.
 */
package shoe.edit;

import android.app.Activity;
import android.view.View;

import app.zalnoren.proto.EventType;
import com.dorbevo.sigma.run.shoes.ShoeCutoutFragment;
import com.dorbevo.sigma.run.shoes.ShoeEditFragment;
import com.dorbevo.sigma.run.shoes.ShoeRecognitionFailedFragment;
import com.dorbevo.sigma.run.widget.camera.CameraBottomControlBar;
import com.dorbevo.sigma.setting.PermissionSettingActivity;
import app.tracking.EventTracker;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;

public final class ShoeClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ShoeCutoutFragment shoeCutoutFragment = (ShoeCutoutFragment) this.target;
                // The event is sent before exitWhileRecognizing, so the close is recorded even if
                // exiting throws.
                EventTracker tracker = TrackerFactory.getTracker();
                TrackEvent2.EventBuilder eventBuilder = new TrackEvent2.EventBuilder();
                eventBuilder.eventId = 107852;
                eventBuilder.pageName = "recognize_page";
                eventBuilder.eventName = "Running_Shoes_shoe_recognize_page_close_click";
                eventBuilder.eventType = EventType.CLICK;
                tracker.track(eventBuilder);
                shoeCutoutFragment.exitWhileRecognizing();
                return;
            case 1:
                ShoeEditFragment shoeEditFragment = (ShoeEditFragment) this.target;
                // Clearing focus after hiding the keyboard leaves no field focused; with no
                // activity or no focused view there is nothing more to do.
                shoeEditFragment.hideKeyboard();
                Activity activity = shoeEditFragment.getActivity();
                if (activity != null) {
                    View currentFocus = activity.getCurrentFocus();
                    if (currentFocus != null) {
                        currentFocus.clearFocus();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                ShoeRecognitionFailedFragment shoeRecognitionFailedFragment = (ShoeRecognitionFailedFragment) this.target;
                EventTracker tracker2 = TrackerFactory.getTracker();
                TrackEvent2.EventBuilder eventBuilder2 = new TrackEvent2.EventBuilder();
                // This event carries id 0, unlike the 107852 used for the close click.
                eventBuilder2.eventId = 0;
                eventBuilder2.pageName = "shoe_recognition_failed_page";
                eventBuilder2.eventName = "Running_Shoes_recognition_failed_retake_click";
                eventBuilder2.eventType = EventType.CLICK;
                tracker2.track(eventBuilder2);
                // With a null listener the retake click is tracked but has no further effect.
                ShoeRecognitionFailedFragment.ActionListener actionListener = shoeRecognitionFailedFragment.listener;
                if (actionListener != null) {
                    actionListener.onRetake();
                    return;
                }
                return;
            case 3:
                // The callback is read at click time, so one set after this listener was attached
                // is still used, and a null one is skipped.
                kotlin.jvm.functions.Function0<kotlin.Unit> function0 = ((CameraBottomControlBar) this.target).getOnSwitchCameraClickListener();
                if (function0 != null) {
                    function0.invoke();
                    return;
                }
                return;
            default:
                ((PermissionSettingActivity) this.target).finish();
                return;
        }
    }

    public ShoeClickHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
