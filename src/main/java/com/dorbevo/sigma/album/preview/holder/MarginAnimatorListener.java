/*
 * Animates the bottom margin of a live-photo item's mute icon. On each animator frame it copies
 * the animated integer into the given FrameLayout params and reapplies them to the holder's
 * muteIcon, so the icon moves with the animation.
 */
package com.dorbevo.sigma.album.preview.holder;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;

public final class MarginAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final FrameLayout.LayoutParams params;
    public final LivePhotoItemHolder holder;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Integer values, for example from ValueAnimator.ofInt, or this
        // cast fails.
        int animatedValue = (Integer) valueAnimator.getAnimatedValue();
        FrameLayout.LayoutParams layoutParams = params;
        if (layoutParams != null) {
            layoutParams.bottomMargin = animatedValue;
        }
        ImageView imageView = holder.muteIcon;
        if (imageView != null) {
            // Passing the params back through setLayoutParams is what makes the view lay out again
            // with the new margin.
            imageView.setLayoutParams(layoutParams);
        }
    }

    public MarginAnimatorListener(FrameLayout.LayoutParams layoutParams, LivePhotoItemHolder livePhotoItemHolder) {
        this.params = layoutParams;
        this.holder = livePhotoItemHolder;
    }
}
