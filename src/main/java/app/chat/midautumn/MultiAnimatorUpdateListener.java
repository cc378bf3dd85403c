/*
 * Routes every ValueAnimator frame to one of three targets chosen by kind. It advances and wraps a
 * voice-wave phase and then requests a redraw, scales a frame layout uniformly, or stores an
 * integer bottom padding and applies it. target and kind are fixed at construction, so one
 * listener drives one target.
 */
package app.chat.midautumn;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import com.dorbevo.sigma.chat.view.VoiceWaveView;
import com.lorvodex.android.sellavel.kitt.component.foldexpandlayout.DslCytaDexLayoutComponent;

import kotlin.NoWhenBranchMatchedException;

/**
 * The target type must match kind. 0 means VoiceWaveView, 1 means FrameLayout, any other value
 * means DslCytaDexLayoutComponent. A mismatch throws ClassCastException.
 */
public final class MultiAnimatorUpdateListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
    public final Object target;
    public final int kind;


    public MultiAnimatorUpdateListener(Object param, int kind) {
        this.kind = kind;
        this.target = param;
    }

    @Override
    public final void onAnimationUpdate(final android.animation.ValueAnimator animator) {
        switch (kind) {
            // [VoiceWaveView] 按方向推进波形相位，并触发 invalidate() 重绘
            case 0: {
                VoiceWaveView waveView = (VoiceWaveView) target;
                switch (waveView.getAnimationDirection()) {
                    case LEFT_TO_RIGHT:
                        // Each frame moves the phase by speed × 0.05 radians; for example, speed 2
                        // adds 0.1 per frame. RIGHT_TO_LEFT subtracts the same step, and NONE
                        // leaves the phase alone.
                        waveView.setPhase(waveView.getPhase() + (waveView.getAnimationSpeed() * 0.05F));
                        break;
                    case RIGHT_TO_LEFT:
                        waveView.setPhase(waveView.getPhase() - (waveView.getAnimationSpeed() * 0.05F));
                        break;
                    case NONE:
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                // 相位保持在 [0, 2π] 内
                float f = waveView.getPhase();
                // Wrapping resets the phase instead of subtracting 2π, so any overshoot is
                // dropped: phase 6.25 plus 0.1 becomes 0, not about 0.067.
                if (f > 6.283185307179586) {
                    waveView.setPhase(0.0F);
                } else if (f < 0.0f) {
                    waveView.setPhase(6.2831855F);
                }
                // A redraw is requested even when the direction is NONE.
                waveView.invalidate();
                return;
            }
            // [PhotoPreviewFragment] 缩放动画
            case 1: {
                FrameLayout dm = (FrameLayout) target;
                // The animated value must be a Float, and using the same value on both axes keeps
                // the scale uniform.
                float value = (float) animator.getAnimatedValue();
                // Apply scaleX and scaleY for the scale animation
                dm.setScaleX(value);
                dm.setScaleY(value);
                return;
            }
            // [DslCytaDexLayoutComponent] 更新底部内边距
            default: {
                DslCytaDexLayoutComponent dslCytaDexLayoutComponent;
                dslCytaDexLayoutComponent = (DslCytaDexLayoutComponent) target;
                // The animated value must be an Integer, and updatePadding applies the stored
                // value.
                dslCytaDexLayoutComponent.currentPaddingBottom = ((Integer) animator.getAnimatedValue());
                dslCytaDexLayoutComponent.updatePadding();
                return;
            }
        }
    }
}
