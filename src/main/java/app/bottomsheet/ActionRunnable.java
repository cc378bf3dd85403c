/*
 * Runs one of two deferred actions, chosen by kind, using the stored target and float value. Kind
 * 0 takes a BottomSheetDelegate and a screen height in pixels, sets the sheet's half-expanded
 * ratio from them, and lifts the map frame to match. Any other kind takes a DotLottieGLAnimation,
 * moves its player to the given frame and schedules frames. The fields are final, so each instance
 * performs one fixed action.
 */
package app.bottomsheet;

import android.view.View;
import android.view.ViewParent;

import app.log.AppLog;

import com.blankj.utilcode.util.SizeUtils;
import com.dotlottie.dlplayer.DotLottiePlayer;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lottiefiles.dotlottie.core.widget.DotLottieGLAnimation;

import kotlin.ranges.RangesKt;

public final class ActionRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public final float value;

    public ActionRunnable(Object target, float value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Half-expanded height is 56% of the screen, expressed as a ratio of the CoordinatorLayout height
                BottomSheetDelegate delegate = (BottomSheetDelegate) this.target;
                float screenHeight = this.value;
                ViewParent viewParent = delegate.binding.bottomSheet.getParent();
                View parent = viewParent instanceof View ? (View) viewParent : null;
                // Falls back to the screen height when the sheet has no View parent, which gives a
                // ratio of 0.56.
                float coordinatorHeight = parent != null ? parent.getHeight() : screenHeight;
                // For example, a 2400px screen and a 2000px coordinator give 1344 / 2000 = 0.672.
                // The clamp keeps a very short or zero-height coordinator from producing a ratio
                // of 1.0 or above.
                float halfExpandedRatio = (screenHeight * 0.56f) / coordinatorHeight;
                // The upper bound is the largest float below 1.0, so the ratio stays strictly
                // under 1 as BottomSheetBehavior requires. The logged ratio is the value before
                // clamping.
                delegate.getBottomSheetBehavior().setHalfExpandedRatio(RangesKt.coerceIn(halfExpandedRatio, 0.1f, Math.nextAfter(1.0f, 0.0d)));
                AppLog.logDebug("BottomSheetDelegate", "动态设置 halfExpandedRatio: 屏幕高度=" + screenHeight + "px, CoordinatorLayout高度=" + coordinatorHeight + "px, 目标半展开高度=" + (screenHeight * 0.56f) + "px (屏幕的56.0%), 实际比例=" + halfExpandedRatio);
                // Lifts the map frame by the half-expanded height less 100dp. For example, 1344px
                // with 100dp = 300px at density 3 gives -1044px.
                delegate.binding.mapFrame.setTranslationY(-(delegate.getHalfExpandedHeight() - SizeUtils.dp2px(100.0f)) * 1.0f);
                return;
            default:
                // Any kind other than 0 lands here, so the target must be a DotLottieGLAnimation
                // or the cast throws.
                DotLottieGLAnimation dotLottieGLAnimation = (DotLottieGLAnimation) this.target;
                float f = this.value;
                DotLottiePlayer dotLottiePlayer = dotLottieGLAnimation.b;
                // The frame is set only when a player is present, but the next two steps run
                // either way.
                if (dotLottiePlayer != null) {
                    dotLottiePlayer.setFrame(f);
                }
                dotLottieGLAnimation.k_2 = true;
                dotLottieGLAnimation.a.scheduleFrames();
                return;
        }
    }
}
