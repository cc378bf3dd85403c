/*
 * Draws a twelve-spoke loading spinner whose spokes grow more opaque around the circle. The
 * pattern turns in 30-degree steps. The ValueAnimator drives onAnimationUpdate, which stores the
 * snapped angle and invalidates. draw rebuilds the single spoke path only when the size changes,
 * then stamps it twelve times. start and stop attach and detach this drawable as the update
 * listener.
 */
package ui.spinner;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

public final class LoadingSpinnerDrawable
        extends SpinnerDrawableBase
        implements Animatable, ValueAnimator.AnimatorUpdateListener
{
    public int lastWidth = 0;
    public int lastHeight = 0;
    public int rotationAngle = 0;
    public final Path spokePath = new Path();
    /**
     * Counts from 30 to 3600 and restarts, about ten full turns per cycle; snapping turns that
     * into 30-degree steps.
     */
    public final ValueAnimator animator = ValueAnimator.ofInt(30, 3600);

    public LoadingSpinnerDrawable() {
        animator.setDuration(10000L);
        // A null interpolator makes ValueAnimator run linearly, so each 30-degree step lasts about
        // 10000 / (3570 / 30) ≈ 84 ms.
        animator.setInterpolator(null);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public final void draw(final Canvas canvas) {
        final Rect bounds = getBounds();
        final int width = bounds.width();
        final int height = bounds.height();
        final float boundsWidth = width;
        final float boundsHeight = height;
        // Spoke radius is a 22nd of the width, at least 1 px. For a 44 px square it is 2, giving a
        // capsule from x 32 to 44 on the vertical centre line.
        final float spokeWidth = Math.max(1.0f, boundsWidth / 22.0f);
        // The path is cached against the last integer size, so bounds that move without resizing
        // skip the rebuild.
        if (lastWidth != width || lastHeight != height) {
            spokePath.reset();
            spokePath.addCircle(boundsWidth - spokeWidth, boundsHeight / 2.0f, spokeWidth, Path.Direction.CW);
            spokePath.addRect(boundsWidth - spokeWidth * 5.0f, boundsHeight / 2.0f - spokeWidth, boundsWidth - spokeWidth, boundsHeight / 2.0f + spokeWidth, Path.Direction.CW);
            spokePath.addCircle(boundsWidth - spokeWidth * 5.0f, boundsHeight / 2.0f, spokeWidth, Path.Direction.CW);
            lastWidth = width;
            lastHeight = height;
        }
        canvas.save();
        // The loop below rotates another 30 degrees before each spoke, so the first spoke lands at
        // rotationAngle + 30.
        canvas.rotate(rotationAngle, boundsWidth / 2.0f, boundsHeight / 2.0f);
        for (int i = 0; i < 12; ++i) {
            // Alpha runs from 68 for i = 0 up to 255 for i = 11, so the last spoke drawn is fully
            // opaque.
            paint.setAlpha((i + 4) * 17);
            canvas.rotate(30.0f, boundsWidth / 2.0f, boundsHeight / 2.0f);
            canvas.drawPath(spokePath, paint);
        }
        canvas.restore();
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        // Snap to 30-degree steps so the spokes advance one position at a time
        rotationAngle = (int)valueAnimator.getAnimatedValue() / 30 * 30;
        // Redraw is requested on every animator frame, even when the snapped angle is unchanged.
        invalidateSelf();
    }

    @Override
    public final void start() {
        // Guarding on isRunning keeps this drawable from being registered twice as an update
        // listener.
        if (!animator.isRunning()) {
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override
    public final void stop() {
        // Clears every listener on the animator, including any added elsewhere, before cancelling,
        // so no further updates reach this drawable.
        if (animator.isRunning()) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    @Override
    public final boolean isRunning() {
        return animator.isRunning();
    }
}
