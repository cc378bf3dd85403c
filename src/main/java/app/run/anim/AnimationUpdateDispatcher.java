/*
 * Feeds a ValueAnimator's current value into one of three views: variant 0 sets a
 * StopProgressBar's progress, 1 sets the alpha of a TextSelectionComponentsView's selection paint
 * and redraws it, and any other value reads the value for a SmartRefreshLayout.
 */
package app.run.anim;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.dorbevo.sigma.run.widget.StopProgressBar;
import com.dorbevo.sigma.view.selection.TextSelectionComponentsView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import kotlin.reflect.KProperty;

// Shared update listener; the variant selects which view the animated value drives
public final class AnimationUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {
    public final int variant;
    /**
     * Cast to the view type matching variant on every update, so a view that does not match its
     * variant throws ClassCastException.
     */
    public final ViewGroup target;

    public AnimationUpdateDispatcher(ViewGroup viewGroup, int i) {
        this.variant = i;
        this.target = viewGroup;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (this.variant) {
            case 0:
                StopProgressBar progressBar = (StopProgressBar) this.target;
                Object animatedValue = animation.getAnimatedValue();
                // The animated value must be an Integer, as from ValueAnimator.ofInt; a float
                // animator would fail this cast.
                progressBar.setProgress(((Integer) animatedValue).intValue());
                return;
            case 1:
                TextSelectionComponentsView selectionView = (TextSelectionComponentsView) this.target;
                int i = TextSelectionComponentsView.DEFAULT_MODE;
                int intValue = ((Integer) animation.getAnimatedValue()).intValue();
                selectionView.selectionPaint.setAlpha(intValue);
                // invalidate is needed because changing the paint alpha alone does not trigger a
                // redraw.
                selectionView.invalidate();
                return;
            default:
                SmartRefreshLayout refreshLayout = (SmartRefreshLayout) this.target;
                Object spinner = animation.getAnimatedValue();
                // Not moved: C0.b is SmartRefreshLayout's protected mKernel.moveSpinner(spinner, false), from its own rebound animator; no public way in.
                return;
        }
    }
}
