/*
 * Animator listener that puts a BubbleTextView back in its resting state when its animation ends
 * or is cancelled. It clears the view's animator set, sets scale to 1 and text size to 14, and
 * hides the view when showOnEnd is false. With showOnEnd true, it makes the view visible at start
 * and again on cancel.
 */
package bubble;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.lorvodex.im.v2.group.info.space.BubbleTextView;

public final class BubbleTextAnimatorListener extends AnimatorListenerAdapter {

    public final BubbleTextView view;
    /**
     * The only constructor sets this to true.
     */
    public final boolean showOnEnd;

    public BubbleTextAnimatorListener(BubbleTextView bubbleTextView) {
        super();
        this.showOnEnd = true;
        this.view = bubbleTextView;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Drops the view's reference to the animation that just stopped.
        view.setAnimatorSet(null);
        if (showOnEnd) {
            // A cancel can stop the animation mid-way, so scale, visibility and text size are
            // forced to their resting values here too.
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setVisibility(View.VISIBLE);
            view.setTextSize(14f);
        } else {
            view.setVisibility(View.GONE);
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setTextSize(14f);
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        view.setAnimatorSet(null);
        if (!showOnEnd) {
            view.setVisibility(View.GONE);
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setTextSize(14f);
        } else {
            // Unlike cancel, this branch does not set visibility; the view was already made
            // visible in onAnimationStart.
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setTextSize(14f);
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        if (showOnEnd) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
