/*
 * Starts a 400 ms linear animator counting from startValue to endValue. Each frame,
 * ViewUpdateListener type 0 passes the current int to textBuilder and shows the result in
 * textView. The returned animator is already running.
 */
package app.animation4;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;

public final class TextAnimations {
    public static ValueAnimator createTextAnimator(
            TextView textView,
            int startValue,
            int endValue,
            Function1 textBuilder
    ) {
        ValueAnimator animator = ValueAnimator.ofInt(startValue, endValue);
        animator.setDuration(400L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ViewUpdateListener(textView, 0, textBuilder));
        animator.start();
        return animator;
    }
}
