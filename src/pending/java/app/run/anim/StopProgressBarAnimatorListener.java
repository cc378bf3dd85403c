/*
 * Listens to the StopProgressBar's own animator and keeps the bar's view state in step with it.
 * onAnimationStart fills the secondary progress, shows the hint, replaces any pending helper task
 * with a new one wrapping a freshly shown centered toast and posts it after three seconds, then
 * applies the pressed style and scale animation. onAnimationEnd and onAnimationCancel both return
 * progress, secondary progress, hint, style and scale to idle. The bar's handler and helper fields
 * are state shared between successive starts.
 */
package app.run.anim;

import android.animation.Animator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.DeferredTargetTask;

import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.widget.StopProgressBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.resources.LanguageManager;

import kotlin.reflect.KProperty;

/**
 * Drives the stop button's long-press cycle: start shows the hint, end fires the stop callback
 * only at full progress, and cancel resets the bar.
 */
// Left out: StopProgressBar.kt now holds its own animator listener and keeps the members read here private or gone (no toast_long_press_hint layout).
public final class StopProgressBarAnimatorListener implements Animator.AnimatorListener {
    public final StopProgressBar bar;

    public StopProgressBarAnimatorListener(StopProgressBar stopProgressBar) {
        this.bar = stopProgressBar;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // Secondary progress is set to 100 at start and back to 0 at end or cancel.
        StopProgressBar.viewBindingOf(this.bar).progressBar.setSecondaryProgress(100);
        StopProgressBar.viewBindingOf(this.bar).hint.setVisibility(0);
        StopProgressBar stopProgressBar = this.bar;
        DeferredTargetTask pending = stopProgressBar.helper;
        if (pending != null) {
            // Removing the earlier task first keeps at most one helper posted on the handler, even
            // when presses follow each other quickly.
            stopProgressBar.handler.removeCallbacks(pending);
        }
        Toast toast = new Toast(stopProgressBar.getContext());
        View inflate = LayoutInflater.from(stopProgressBar.getContext()).inflate(R.layout.toast_long_press_hint, null);
        TextView textView = (TextView) inflate.findViewById(android.R.id.message);
        if (textView != null) {
            textView.setText(LanguageManager.getLocalizedString(R.string.run_longPressEndWorkout));
        }
        toast.setView(inflate);
        // Duration 0 is Toast.LENGTH_SHORT and gravity 17 is Gravity.CENTER.
        toast.setDuration(0);
        toast.setGravity(17, 0, 0);
        toast.show();
        DeferredTargetTask scheduled = stopProgressBar.helper = new DeferredTargetTask(toast, 21);
        stopProgressBar.handler.postDelayed(scheduled, 3000L);
        StopProgressBar.applyPressedStyle(this.bar);
        StopProgressBar.startScaleAnimation(this.bar);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        StopProgressBar stopProgressBar = this.bar;
        stopProgressBar.setProgress(0);
        StopProgressBar.viewBindingOf(this.bar).progressBar.setSecondaryProgress(0);
        StopProgressBar.viewBindingOf(this.bar).hint.setVisibility(4);
        StopProgressBar.applyIdleStyle(this.bar);
        StopProgressBar.resetScale(this.bar);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        Object animatedValue = StopProgressBar.animatorOf(this.bar).getAnimatedValue();
        // Only a run whose value reached 100 invokes the stop listener; an animator that ended at,
        // say, 80 just resets the bar.
        if (((Integer) animatedValue).intValue() == 100) {
            Function0<Unit> function0 = this.bar.getPerformStopListener();
            if (function0 != null) {
                function0.invoke();
            }
        }
        StopProgressBar stopProgressBar = this.bar;
        // These reset steps match onAnimationCancel, so the bar returns to idle whether or not the
        // stop listener fired.
        stopProgressBar.setProgress(0);
        StopProgressBar.viewBindingOf(this.bar).progressBar.setSecondaryProgress(0);
        StopProgressBar.viewBindingOf(this.bar).hint.setVisibility(4);
        StopProgressBar.applyIdleStyle(this.bar);
        StopProgressBar.resetScale(this.bar);
    }
}
