/*
 * Animator listener for a bottom-tab Lottie view that acts only when the animation ends. It then
 * detaches listeners from the view and posts ActionRunnable2 with code 7, the view and the tab
 * binding, to run 2000 ms later.
 */
package app.home;

import android.animation.Animator;
import android.view.View;

import app.tasks3.ActionRunnable2;

import com.dorbevo.sigma.databinding.WidgetBottomTabBinding;
import com.airbnb.lottie.LottieAnimationView;

public final class LottieEndListener implements Animator.AnimatorListener {
    public final LottieAnimationView lottieView;
    public final WidgetBottomTabBinding binding;

    public LottieEndListener(LottieAnimationView view, WidgetBottomTabBinding binding) {
        this.lottieView = view;
        this.binding = binding;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Removing all listeners first means neither this handler nor any other listener on the
        // view fires on later runs.
        this.lottieView.removeAllAnimatorListeners();
        View view = this.lottieView;
        WidgetBottomTabBinding binding = this.binding;
        view.postDelayed(new ActionRunnable2(7, view, binding), 2000L);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
