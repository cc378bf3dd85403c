/*
 * Builds and starts a three-stage animation on a RunLotteryBubbleView's bubble container. The
 * supplied lead animator plays first, then a slide from a width-based offset together with a fade
 * from 0 to 1, and then a short horizontal wobble. The combined set is stored on the view and
 * started through it.
 */
package epoxy2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.dorbevo.sigma.run.view.RunLotteryBubbleView;

public final class RunLotteryBubbleAnimator implements Runnable {
    public final RunLotteryBubbleView view;
    /**
     * When true, the start offset is negated, so the bubble slides in from the opposite side.
     */
    public final boolean mirror;
    /**
     * Played before the slide and fade, so whatever it animates finishes first.
     */
    public final ObjectAnimator leadAnimator;

    public RunLotteryBubbleAnimator(final RunLotteryBubbleView view, final boolean mirror, final ObjectAnimator leadAnimator) {
        this.view = view;
        this.mirror = mirror;
        this.leadAnimator = leadAnimator;
    }

    @Override
    public final void run() {
        // Uses the laid-out width, then the measured width, then 200dp in pixels. At density 2
        // with no size yet, that gives 400px.
        final int bubbleWidth = view.getBubbleContainer().getWidth() > 0 ?
                view.getBubbleContainer().getWidth() :
                (view.getBubbleContainer().getMeasuredWidth() > 0 ?
                        view.getBubbleContainer().getMeasuredWidth() :
                        (int) (200 * view.getResources().getDisplayMetrics().density));
        // Takes 40% of the width: 400px gives a 160px start offset, or -160px when mirrored.
        float initialOffset = bubbleWidth * 0.4f;
        if (mirror) initialOffset = -initialOffset;
        // Set before the lead animator runs, so the bubble already sits at the start offset while
        // it plays.
        view.getBubbleContainer().setTranslationX(initialOffset);
        final ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(view.getBubbleContainer(), View.TRANSLATION_X, initialOffset, 0f);
        slideAnimator.setDuration(350);
        slideAnimator.setInterpolator(new DecelerateInterpolator(1.5f));
        final ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(view.getBubbleContainer(), View.ALPHA, 0f, 1f);
        fadeAnimator.setDuration(350);
        final float wobbleAmplitude = 4 * view.getResources().getDisplayMetrics().density;
        // Swings from 0 to half the amplitude on each side and back. 4dp at density 2 is 8px, so
        // the bubble moves ±4px.
        final ObjectAnimator wobbleAnimator = ObjectAnimator.ofFloat(view.getBubbleContainer(), View.TRANSLATION_X, 0f, wobbleAmplitude * 0.5f, -wobbleAmplitude * 0.5f, 0f);
        wobbleAnimator.setDuration(480);
        wobbleAnimator.setStartDelay(0);
        final AnimatorSet enterSet = new AnimatorSet();
        enterSet.playTogether(slideAnimator, fadeAnimator);
        final AnimatorSet totalSet = new AnimatorSet();
        // The lead runs first, then the slide and fade together for 350ms, then the 480ms wobble.
        totalSet.playSequentially(leadAnimator, enterSet, wobbleAnimator);
        view.setAnimatorSet(totalSet);
        view.getAnimatorSet().start();
    }
}
