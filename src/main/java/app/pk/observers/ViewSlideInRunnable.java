/*
 * Runnable that slides a view down into place while fading it in. It acts only if the fragment has
 * an activity, is added, and is neither removing nor detached; otherwise the view is left as it
 * is. The view is first moved 200dp up and made fully transparent. An AnimatorSet then plays the
 * translation back to 0 and the alpha up to 1 together, over 300 ms, linearly, after the start
 * delay.
 */
package app.pk.observers;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.fragment.app.Fragment;

import com.dorbevo.sigma.run.pk.PKRankingFragment;
import kotlin.reflect.KProperty;

/** Slides the view in from above while fading it in, after a start delay, if the fragment is still attached. */
public final class ViewSlideInRunnable implements Runnable {
    public final PKRankingFragment fragment;
    public final View view;
    /**
     * Start delay in milliseconds, always 300 as set by the constructor.
     */
    public final long startDelay;

    public ViewSlideInRunnable(PKRankingFragment pKRankingFragment, View view) {
        this.fragment = pKRankingFragment;
        this.view = view;
        this.startDelay = 300L;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Fragment findById = this.fragment;
        View view = this.view;
        long j2 = this.startDelay;
        if (findById.getActivity() != null && findById.isAdded() && !findById.isRemoving() && !findById.isDetached()) {
            // 200dp converted with the system display metrics and truncated to whole pixels, then
            // negated so the view starts above its final position. At density 2 this gives -400.
            float a2 = -((int) android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 200f, android.content.res.Resources.getSystem().getDisplayMetrics()));
            // Set before the animation starts, so during the start delay the view stays hidden
            // above its place instead of showing at its end position.
            view.setTranslationY(a2);
            view.setAlpha(0.0f);
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, a2, 0.0f);
            ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ofFloat, ofFloat2);
            animatorSet.setDuration(300L);
            animatorSet.setStartDelay(j2);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.start();
        }
    }
}
