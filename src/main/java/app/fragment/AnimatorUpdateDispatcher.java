/*
 * Routes value-animator frames to one of three targets chosen by a branch number: a view's alpha,
 * a Lottie drawable's redraw, or the selection paint of a text-selection view. The target is typed
 * as Drawable.Callback, which both views and the drawable satisfy, and it is cast per branch on
 * every frame.
 */
package app.fragment;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sellafen.slytherin.biz_common.fragment.PieceFragment;
import com.airbnb.lottie.LottieDrawable;
import com.dorbevo.sigma.view.selection.TextSelectionComponentsView;

public final class AnimatorUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {
    public final int branch;
    public final Drawable.Callback target;

    /**
     * Takes the target before the branch number, the reverse of the argument order ClickDispatcher
     * uses.
     */
    public AnimatorUpdateDispatcher(Drawable.Callback callback, int n) {
        this.branch = n;
        this.target = callback;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        switch (this.branch) {
            case 0: {
                View root = (ConstraintLayout) this.target;
                int n = PieceFragment.DEFAULT_VALUE;
                // The animated value must be a Float. The two pieces of the curve meet at 0.9 when
                // progress is 0.7. For example, progress 0.35 gives 1 - 0.35/7 = 0.95, 0.85 gives
                // (1 - 0.15/0.3) * 0.9 = 0.45, and 1 gives 0.
                float progress = (Float) animator.getAnimatedValue();
                // slow fade for the first 70%, then fade out quickly
                root.setAlpha(progress < 0.7F ? 1.0F - progress * 0.14285715F
                        : (1.0F - (progress - 0.7F) / 0.3F) * 0.9F);
                return;
            }
            case 1: {
                LottieDrawable drawable = (LottieDrawable) this.target;
                // A null mode falls back to the library default. When enabled the drawable just
                // redraws. Otherwise the drawable's own update listener drives its layers from the
                // animator's progress.
                if (drawable.getAsyncUpdatesEnabled()) {
                    drawable.invalidateSelf();
                }
                return;
            }
            default: {
                TextSelectionComponentsView selectionView = (TextSelectionComponentsView) this.target;
                int n = TextSelectionComponentsView.DEFAULT_MODE;
                // The animated value must be an Integer and is used directly as the paint alpha.
                // invalidate() then makes the view redraw with it.
                int alpha = (Integer) animator.getAnimatedValue();
                selectionView.selectionPaint.setAlpha(alpha);
                selectionView.invalidate();
                return;
            }
        }
    }
}
