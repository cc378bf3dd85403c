/*
 * Update listener for a value animator; it holds no state and changes no view.
 */
package com.dorbevo.sigma.run.fragment;

import android.animation.ValueAnimator;

public final class PhotoPreviewAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    /* Reads the animation progress without applying it */
    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float animatedFraction = valueAnimator.getAnimatedFraction();
        // The cast assumes the animator produces Float values; any other value type throws
        // ClassCastException here.
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
    }
}
