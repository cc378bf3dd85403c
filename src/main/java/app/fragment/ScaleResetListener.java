/*
 * Animator listener that, when an animation ends, restores a layout to unit scale and zero
 * translation and then runs a completion callback.
 */
package app.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class ScaleResetListener extends AnimatorListenerAdapter {
    public final ConstraintLayout layout;
    public final Function0<Unit> onEnd;

    public ScaleResetListener(ConstraintLayout constraintLayout, Function0<Unit> function0) {
        this.layout = constraintLayout;
        this.onEnd = function0;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        // The reset happens before onEnd, so the callback sees the layout back at its default
        // transform.
        this.layout.setScaleX(1.0f);
        this.layout.setScaleY(1.0f);
        this.layout.setTranslationX(0.0f);
        this.layout.setTranslationY(0.0f);
        this.onEnd.invoke();
    }
}
