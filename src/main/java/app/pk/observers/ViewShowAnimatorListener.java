package app.pk.observers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Adapter that sets the view VISIBLE when the animation starts. */
public final class ViewShowAnimatorListener extends AnimatorListenerAdapter {
    public final View view;

    public ViewShowAnimatorListener(View view) {
        this.view = view;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        // Shown at start rather than end, so the view is visible while the animation plays.
        this.view.setVisibility(View.VISIBLE);
    }
}
