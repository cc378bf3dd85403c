/*
 * Runs one stored callback when an animation ends or is cancelled, and ignores start and repeat.
 */
package shoe.edit;

import android.animation.Animator;

public final class CallbackAnimatorListener implements Animator.AnimatorListener {
    public final kotlin.jvm.functions.Function0<kotlin.Unit> callback;

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    /**
     * The callback is a DismissCameraAction, so its kind decides whether the animation's end
     * starts the camera or closes the dialog.
     */
    public CallbackAnimatorListener(DismissCameraAction dismissCameraAction) {
        this.callback = dismissCameraAction;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        this.callback.invoke();
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.callback.invoke();
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
