/*
 * Passes each composition-loaded callback from Lottie to
 * LottieAnimationViewManager.dispatchCompositionLoaded, together with the LottieAnimationView
 * given at construction, so the manager knows which view the loaded composition belongs to.
 */
package lottie3;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.dorbevo.sigma.lottie.rn.manager.LottieAnimationViewManager;

public final class LottieAnimationListener implements LottieOnCompositionLoadedListener {

    public final LottieAnimationView animationView;

    public LottieAnimationListener(LottieAnimationView animationView) {
        this.animationView = animationView;
    }

    @Override
    public final void onCompositionLoaded(LottieComposition composition) {
        LottieAnimationViewManager.dispatchCompositionLoaded(animationView, composition);
    }
}
