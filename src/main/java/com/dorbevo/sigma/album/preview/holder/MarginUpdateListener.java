/*
 * Animator listener that writes each animated value from adjustMuteIcon into the mute icon's
 * bottom margin and sets the params on the icon again, so the icon moves each frame.
 */
package com.dorbevo.sigma.album.preview.holder;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;

public final class MarginUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final FrameLayout.LayoutParams params;
    private final LivePhotoItemHolder holder;

    public MarginUpdateListener(FrameLayout.LayoutParams params, LivePhotoItemHolder holder) {
        this.params = params;
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast holds because the animator is created with ValueAnimator.ofInt.
        int intValue = (Integer) valueAnimator.getAnimatedValue();
        FrameLayout.LayoutParams layoutParams = this.params;
        if (layoutParams != null) {
            layoutParams.bottomMargin = intValue;
        }
        // Reads the holder's field on each frame, so if muteIcon becomes null only the params
        // change.
        View muteIcon = holder.muteIcon;
        if (muteIcon != null) {
            muteIcon.setLayoutParams(this.params);
        }
    }
}
