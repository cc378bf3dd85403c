/*
 * While an animation runs, paints the layout's parent with the color computeBackgroundColor gives
 * for the current fraction, once that fraction passes the layout's fadeThreshold. Earlier frames
 * leave the background unchanged, and the parent must be a ViewGroup.
 */
package app.image.preview;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.dorbevo.sigma.album.preview.view.SmartTouchLayout;

public final class ZoomBackgroundListener implements ValueAnimator.AnimatorUpdateListener {
    public final SmartTouchLayout layout;

    public ZoomBackgroundListener(SmartTouchLayout smartTouchLayout) {
        this.layout = smartTouchLayout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (this.layout.fadeThreshold < valueAnimator.getAnimatedFraction()) {
            ((ViewGroup) this.layout.getParent()).setBackgroundColor(SmartTouchLayout.computeBackgroundColor(valueAnimator.getAnimatedFraction()));
        }
    }
}
