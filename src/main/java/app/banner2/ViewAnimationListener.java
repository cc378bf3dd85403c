/*
 * Applies each ValueAnimator frame to a view, with kind choosing the effect. Kind 0 treats the
 * target as a ProgressIndicator and copies the animated float into its progress. Any other kind
 * scales a FrameLayout evenly on both axes. The animated value must be a Float, or the cast fails.
 */
package app.banner2;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;

import com.ixrara.slytherin.core.widget.banner.ProgressIndicator;

public final class ViewAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final View target;

    public ViewAnimationListener(View view, int i) {
        this.kind = i;
        this.target = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.kind) {
            case 0:
                ProgressIndicator progressIndicator = (ProgressIndicator) this.target;
                // Frames only change progress and redraw while the banner is looping; at other
                // times they are dropped.
                if (progressIndicator.getBannerLooping()) {
                    progressIndicator.setProgress(((Float) valueAnimator.getAnimatedValue()).floatValue());
                    progressIndicator.invalidate();
                    return;
                }
                return;
            default:
                FrameLayout frameLayout = (FrameLayout) this.target;
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // The same factor is used on both axes, so a value of 0.9 shrinks the layout to
                // 90% of its width and height.
                frameLayout.setScaleX(floatValue);
                frameLayout.setScaleY(floatValue);
                return;
        }
    }
}
