/*
 * Animator update listener that writes each Integer animated value into the view's layout params,
 * as the width or the height depending on animateWidth. It then calls requestLayout. For example,
 * a value of 120 with animateWidth true sets the width to 120 pixels.
 */
package app.pk.observers;

import android.animation.ValueAnimator;
import android.view.View;

import com.dorbevo.sigma.run.pk.PKRunGameFragment;
import com.lorvodex.widgets.XYImageView;
import kotlin.reflect.KProperty;

/** Applies the animated value to the view's width (animateWidth=true) or height (animateWidth=false). */
public final class ViewSizeAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final boolean animateWidth;
    public final View view;

    public ViewSizeAnimator(XYImageView xYImageView, boolean z) {
        this.animateWidth = z;
        this.view = xYImageView;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Expects an Integer-valued animator such as ValueAnimator.ofInt. A Float value throws
        // ClassCastException.
        int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        if (this.animateWidth) {
            this.view.getLayoutParams().width = intValue;
        } else {
            this.view.getLayoutParams().height = intValue;
        }
        // Changing the layout params alone does not resize the view; requestLayout starts the
        // layout pass that applies the new size.
        this.view.requestLayout();
    }
}
