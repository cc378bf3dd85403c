/*
 * Adapts a boolean callback to Android's animator listener and reacts only to the end of an
 * animation.
 */
package ui.support;

import android.animation.Animator;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * 动画结束时调用 [callback]
 */
public final class AnimationEndListener implements Animator.AnimatorListener {
    public final Function1<Boolean, Unit> callback;

    public AnimationEndListener(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // The callback always receives true, and start, cancel and repeat events do nothing.
        callback.invoke(true);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
