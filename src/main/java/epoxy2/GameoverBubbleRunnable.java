/*
 * Runs an entrance animation for a GameoverBubbleView's bubble container. A caller-supplied lead
 * animator plays first, then the container slides in horizontally while fading in, and finally it
 * shakes briefly. The slide distance is 40% of the container's width, taken from the laid-out
 * width, then the measured width, then 200dp, in that order. The finished sequence is stored on
 * the view through setAnimatorSet before it starts.
 */
package epoxy2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.dorbevo.sigma.run.view.GameoverBubbleView;

public final class GameoverBubbleRunnable implements Runnable {

    public final GameoverBubbleView bubbleView;
    public final boolean fromLeft;
    public final ObjectAnimator leadAnimator;

    @Override
    public void run() {
        Integer width = bubbleView.getBubbleContainer().getWidth();
        if (width <= 0) {
            width = null;
        }
        // Before layout, use the measured width, then 200dp as a last resort
        if (width == null) {
            width = bubbleView.getBubbleContainer().getMeasuredWidth();
            if (width <= 0) {
                width = null;
            }
            width = width != null ? width : (int) (200 * bubbleView.getResources().getDisplayMetrics().density);
        }
        int bubbleWidth = width;
        // For a 500px container the offset is 200px, negated to -200 when fromLeft, so the bubble
        // enters from that side.
        float offset = bubbleWidth * 0.4f;
        offset = fromLeft ? -offset : offset;
        // The offset is applied at once so the container sits at its start position while the lead
        // animator plays.
        bubbleView.getBubbleContainer().setTranslationX(offset);

        ObjectAnimator slideIn = ObjectAnimator.ofFloat(bubbleView.getBubbleContainer(), View.TRANSLATION_X, offset, 0f);
        slideIn.setDuration(350L);
        slideIn.setInterpolator(new DecelerateInterpolator(1.5f));

        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(bubbleView.getBubbleContainer(), View.ALPHA, 0f, 1f);
        fadeIn.setDuration(350L);

        // This is 4dp in pixels, and the shake moves half of it each way; at density 3 that is
        // 12px, swinging to +6 and -6.
        float shakePx = 4 * bubbleView.getResources().getDisplayMetrics().density;
        ObjectAnimator shake = ObjectAnimator.ofFloat(bubbleView.getBubbleContainer(), View.TRANSLATION_X,
                0f, shakePx * 0.5f, -shakePx * 0.5f, 0f);
        shake.setDuration(480L);

        AnimatorSet enterSet = new AnimatorSet();
        enterSet.playTogether(slideIn, fadeIn);

        AnimatorSet sequence = new AnimatorSet();
        sequence.playSequentially(leadAnimator, enterSet, shake);
        bubbleView.setAnimatorSet(sequence);
        sequence.start();
    }

    public GameoverBubbleRunnable(GameoverBubbleView gameoverBubbleView, boolean fromLeft, ObjectAnimator leadAnimator) {
        this.bubbleView = gameoverBubbleView;
        this.fromLeft = fromLeft;
        this.leadAnimator = leadAnimator;
    }
}
