/*
 * Listens to the spring-back animator built in PullToRefreshLayout.springBack, which creates a
 * fresh boolean holder for each animation and shares it with this listener.
 */
package com.dorbevo.sigma.run.pk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import kotlin.jvm.internal.Ref;

// Resets the layout when the spring-back ends, unless the animation was cancelled.
public final class RefreshAnimatorListener extends AnimatorListenerAdapter {

    /**
     * Set by onAnimationCancel and read by onAnimationEnd, which also runs after a cancel.
     */
    public final Ref.BooleanRef flag;
    public final PullToRefreshLayout layout;

    @Override
    public final void onAnimationCancel(Animator animation) {
        flag.element = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (!flag.element) {
            layout.resetState();
        }
    }

    public RefreshAnimatorListener(Ref.BooleanRef flag, PullToRefreshLayout layout) {
        this.flag = flag;
        this.layout = layout;
    }
}
