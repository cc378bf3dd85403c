package app.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * Listens to the piece popup's shrink-into-the-widget animation on [root]: the popup is dismissed
 * ([onDismissed]) only when the animation ends.
 */
public final class DismissAnimationListener extends AnimatorListenerAdapter {
    public final View root;
    public final Function0<?> onDismissed;

    public DismissAnimationListener(View root, Function0<?> onDismissed) {
        this.root = root;
        this.onDismissed = onDismissed;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        onDismissed.invoke();
    }
}
