/*
 * Animator update listener that moves a view by rewriting the bottom margin of its layout params
 * on every frame.
 */
package com.dorbevo.sigma.album.preview.view;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Applies the animated value as the bottom margin of the target view.
 */
public final class MarginAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final ViewGroup.MarginLayoutParams params;
    public final View target;

    public MarginAnimationListener(ViewGroup.MarginLayoutParams params, View target) {
        this.params = params;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Integer values, such as those from ValueAnimator.ofInt; any
        // other type fails this cast.
        this.params.bottomMargin = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        // Setting the params again makes the view lay out with the new margin; changing the field
        // alone does not.
        this.target.setLayoutParams(this.params);
    }
}
