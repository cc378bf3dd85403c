/*
 * Runnable that sets a Lottie view's frame range and plays it. With playForward true it applies
 * the given start and end frames, ordering them and setting the speed sign so playback runs from
 * start to end; with it false it resets the range to the composition's full frames. It then plays
 * at once if the view is attached, or hands play to a LottieAttachListener that fires on attach.
 */
package app.lottie.helpers;

import androidx.core.view.ViewCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;

import java.util.Set;

public final class LottieRangeRunnable implements Runnable {
    public final boolean playForward;
    public final int startFrame;
    public final int endFrame;
    public final LottieAnimationView view;

    public LottieRangeRunnable(boolean playForward, int startFrame, int endFrame, LottieAnimationView view) {
        this.playForward = playForward;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.view = view;
    }

    @Override
    public final void run() {
        Integer startVal;
        Integer endVal;
        boolean forward = this.playForward;
        int startFrameRaw = this.startFrame;
        int endFrameRaw = this.endFrame;
        LottieAnimationView targetView = this.view;

        if (forward) {
            // Example: start 30, end 10 gives range 10 to 30, and a speed of 1.0 becomes -1.0 so
            // frames run 30 down to 10.
            if (startFrameRaw > endFrameRaw) {
                targetView.setMinAndMaxFrame(endFrameRaw, startFrameRaw);
                // reversed range: flip the speed so playback runs backwards
                if (targetView.getSpeed() > 0.0f) {
                    targetView.reverseAnimationSpeed();
                }
            } else {
                targetView.setMinAndMaxFrame(startFrameRaw, endFrameRaw);
                // A range such as 10 to 30 needs positive speed; a speed left negative by an
                // earlier reversed run is flipped back.
                if (targetView.getSpeed() < 0.0f) {
                    targetView.reverseAnimationSpeed();
                }
            }
        } else {
            // no range given: restore the composition's full frame range if it differs
            LottieComposition composition = targetView.getComposition();
            if (composition != null) {
                // Frames are truncated to int; a null composition leaves both values null and the
                // range untouched.
                startVal = Integer.valueOf((int) composition.getStartFrame());
            } else {
                startVal = null;
            }

            LottieComposition composition2 = targetView.getComposition();
            if (composition2 != null) {
                endVal = Integer.valueOf((int) composition2.getEndFrame());
            } else {
                endVal = null;
            }

            int currentMinFrame = (int) targetView.getMinFrame();
            int currentMaxFrame = (int) targetView.getMaxFrame();

            if (startVal != null && endVal != null) {
                // Resets only when the current range differs, e.g. min 10 max 30 against a
                // composition of 0 to 60.
                if (currentMinFrame != startVal.intValue() || currentMaxFrame != endVal.intValue()) {
                    int startInt = startVal.intValue();
                    int endInt = endVal.intValue();
                    targetView.setMinAndMaxFrame(startInt, endInt);
                }
            }
        }

        boolean isAttached = ViewCompat.isAttachedToWindow(targetView);

        if (isAttached) {
            if (forward) {
                targetView.playAnimation();
            } else {
                // Records the play as a user action, then starts the drawable.
                targetView.playAnimation();
            }
        } else {
            // Not attached yet, so playback waits for attachment; the listener removes itself
            // after firing.
            targetView.addOnAttachStateChangeListener(new LottieAttachListener(targetView, forward));
        }
    }

}
