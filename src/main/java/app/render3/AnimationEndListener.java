/*
 * Adapts a Kotlin no-argument callback into an animator listener that runs it only on the end
 * event, ignoring start, repeat and cancel.
 */
package app.render3;

import android.animation.Animator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AnimationEndListener implements Animator.AnimatorListener {
    public final Function0<Unit> callback;

    public AnimationEndListener(Function0<Unit> function0) {
        this.callback = function0;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    /**
     * Android also delivers onAnimationEnd after a cancel, so the callback runs for cancelled
     * animations too.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        this.callback.invoke();
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
