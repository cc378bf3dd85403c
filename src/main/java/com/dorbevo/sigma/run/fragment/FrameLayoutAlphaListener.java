/*
 * Copies each animation frame's value onto the held FrameLayout's alpha, so the layout's opacity
 * follows the animator.
 */
package com.dorbevo.sigma.run.fragment;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;

public final class FrameLayoutAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    public final FrameLayout frameLayout;

    public FrameLayoutAlphaListener(FrameLayout frameLayout2) {
        this.frameLayout = frameLayout2;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        View view = this.frameLayout;
        Object animatedValue = valueAnimator.getAnimatedValue();
        // The animator must produce Float values; any other type makes this cast throw
        // ClassCastException.
        view.setAlpha(((Float) animatedValue).floatValue());
    }
}
