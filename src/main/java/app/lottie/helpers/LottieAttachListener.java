/*
 * One-shot attach listener that starts the stored Lottie view's animation when a view is attached
 * and then unregisters itself; a detach before that also unregisters it without playing.
 */
package app.lottie.helpers;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

import java.util.Set;

public final class LottieAttachListener implements View.OnAttachStateChangeListener {
    public final boolean playForward;
    public final LottieAnimationView view;

    public LottieAttachListener(LottieAnimationView view, boolean playForward) {
        this.playForward = playForward;
        this.view = view;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        // Throws ClassCastException if registered on a view that is not a LottieAnimationView.
        LottieAnimationView lottieView = (LottieAnimationView) view;
        if (this.playForward) {
            this.view.playAnimation();
        } else {
            this.view.playAnimation();
        }
        // Removing itself here makes the listener fire once per registration.
        lottieView.removeOnAttachStateChangeListener(this);
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        LottieAnimationView lottieView = (LottieAnimationView) view;
        lottieView.removeOnAttachStateChangeListener(this);
    }
}
