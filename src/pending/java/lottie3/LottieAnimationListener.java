package lottie3;

import com.airbnb.lottie.LottieAnimationView;
import com.dorbevo.sigma.lottie.m;
import com.dorbevo.sigma.lottie.n0_2;
import com.dorbevo.sigma.lottie.rn.manager.LottieAnimationViewManager;

/**
 * Keeps the view so the callback can pass it, together with the received value, to the view
 * manager.
 */
public final class LottieAnimationListener implements n0_2 {

    public final LottieAnimationView animationView;

    public LottieAnimationListener(LottieAnimationView animationView) {
        this.animationView = animationView;
    }

    @Override
    public final void a(m composition) {
        LottieAnimationViewManager.b(animationView, composition);
    }
}
