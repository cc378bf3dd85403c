/*
 * Handles a failed load of the scan animation: marks the fragment's animationStarted flag, logs
 * the error and hides the animation view.
 */
package shoe.edit;

import android.view.View;

import app.log.AppLog;
import com.dorbevo.sigma.run.shoes.ShoeCutoutFragment;

public final class CutoutAnimationFailListener implements com.airbnb.lottie.LottieListener<Throwable> {
    public final ShoeCutoutFragment fragment;

    @Override
    public final void onResult(Throwable th) {
        ShoeCutoutFragment shoeCutoutFragment = this.fragment;
        // The flag is set first, so it holds even if requireView throws below because the fragment
        // has no view.
        shoeCutoutFragment.animationStarted = true;
        AppLog.logError("ShoeCutoutFragment", "Failed to load shoe scan animation", th);
        // GONE, so the view also stops taking layout space.
        shoeCutoutFragment.requireView().findViewById(com.dorbevo.sigma.run.R.id.lottie_scan_animation).setVisibility(View.GONE);
    }

    public CutoutAnimationFailListener(ShoeCutoutFragment shoeCutoutFragment) {
        this.fragment = shoeCutoutFragment;
    }
}
