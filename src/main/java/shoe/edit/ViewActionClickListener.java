/*
 * One click-listener class serves several views, chosen by actionId. The constructor stores a
 * target object, and onClick casts it to the type that id expects. The cases close the
 * recognition-failed screen, fire the camera shutter with haptic feedback, run a plain lambda,
 * pick a speaker, or clear a container's chain. A target of the wrong type fails only when
 * clicked.
 */
package shoe.edit;

import android.view.HapticFeedbackConstants;
import android.view.View;

import app.log.AppLog;
import app.render3.EvviNiaNonBlockContainer;
import broadcast.rule.Speaker;
import com.dorbevo.sigma.run.shoes.ShoeRecognitionFailedFragment;
import com.dorbevo.sigma.run.widget.camera.CameraBottomControlBar;
import com.dorbevo.sigma.view.CommonStateView;
import com.dorbevo.sigma.voice.ui.SpeakerSettingsActivity;

// Shared click listener; actionId selects which view's handler runs.
public final class ViewActionClickListener implements View.OnClickListener {

    public final int actionId;
    /**
     * Its type must match actionId: 0 ShoeRecognitionFailedFragment, 1 CameraBottomControlBar, 2
     * Function0, 3 SpeakerSettingsActivity, otherwise EvviNiaNonBlockContainer.
     */
    public final Object target;

    public ViewActionClickListener(Object target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0: {
                ShoeRecognitionFailedFragment.Companion companion = ShoeRecognitionFailedFragment.Companion;
                ShoeRecognitionFailedFragment fragment = (ShoeRecognitionFailedFragment) target;
                AppLog.logDebug("ShoeRecognitionFailedFragment", "点击关闭按钮（X）");
                // The close (X) button calls the same onConfirmed callback as
                // ShoeActionClickListener case 1 but sends no tracking event.
                ShoeRecognitionFailedFragment.ActionListener actionListener = fragment.listener;
                if (actionListener != null) {
                    actionListener.onConfirmed();
                }
                break;
            }
            case 1: {
                CameraBottomControlBar view2 = (CameraBottomControlBar) target;
                // Haptic feedback is best effort; fall back to the plain constant if the first one fails.
                try {
                    view2.getShutterButton().performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                } catch (Exception unused) {
                    try {
                        view2.getShutterButton().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    } catch (Exception unused2) {
                        // Both haptic failures are swallowed so the click still proceeds.
                        kotlin.Unit unit = kotlin.Unit.INSTANCE;
                    }
                }
                // The shutter callback runs whether or not the haptic calls succeeded; with no
                // callback set, the tap only vibrates.
                kotlin.jvm.functions.Function0<kotlin.Unit> shutterClickListener = view2.getOnShutterClickListener();
                if (shutterClickListener != null) {
                    shutterClickListener.invoke();
                }
                break;
            }
            // The target is itself the action and is invoked directly, with no null check.
            case 2: {
                ((kotlin.jvm.functions.Function0) target).invoke();
                break;
            }
            case 3: {
                SpeakerSettingsActivity this$0 = (SpeakerSettingsActivity) target;
                // A listener with this id always selects Speaker.MALE_CALM, so each speaker option
                // needs its own listener.
                this$0.onSpeakerClicked(Speaker.MALE_CALM);
                break;
            }
            // Any id outside 0 to 3 lands here and calls clearChain on the target.
            default:
                ((EvviNiaNonBlockContainer) target).clearChain();
                break;
        }
    }
}
