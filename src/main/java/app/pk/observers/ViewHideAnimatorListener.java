package app.pk.observers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Adapter that sets the view INVISIBLE when the animation ends. */
public final class ViewHideAnimatorListener extends AnimatorListenerAdapter {
    public final View view;

    public ViewHideAnimatorListener(View view) {
        this.view = view;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        // Hidden only after the animation finishes so it plays fully. INVISIBLE keeps the view's
        // layout space, unlike GONE.
        this.view.setVisibility(View.INVISIBLE);
    }
}
