/*
 * An animator update listener whose behaviour is chosen by type. Type 0, used by TextAnimations,
 * treats view as a TextView and payload as a function from the animator's current Integer value to
 * the text to show.
 */
package app.animation4;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;

import com.flyjingfish.openimagelib.widget.TouchCloseLayout;

public final class ViewUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int type;
    /**
     * Its expected class depends on type: a Function1 for type 0, a View for any other type.
     */
    public final Object payload;
    public final View view;

    public ViewUpdateListener(View view, int type, Object payload) {
        this.type = type;
        this.view = view;
        this.payload = payload;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (type) {
            // Requires an animator producing Integer values, as ValueAnimator.ofInt does; a float
            // animator would fail the cast.
            case 0:
                ((TextView) view).setText((CharSequence) ((Function1) payload).invoke((Integer) animation.getAnimatedValue()));
                return;
            default:
                TouchCloseLayout touchCloseLayout = (TouchCloseLayout) view;
                View targetView = (View) payload;
                float targetScale = targetView.getScaleX();
                // OpenImage's drag helper (touchCloseLayout.g.k(targetScale)) is not in its stand-in; no caller creates this type.
                return;
        }
    }
}
