/*
 * Handles a loaded hint Lottie composition. It plays the composition only if the progress bar view
 * is still showing its hint; otherwise it logs and drops the result.
 */
package com.dorbevo.sigma.chat.view.trainingplan;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

import app.log.AppLog;

public final class CompositionLoadedCallback implements LottieListener<LottieComposition> {
    public final SegmentProgressBarView progressBarView;
    public final LottieDrawable $animationView;

    public CompositionLoadedCallback(SegmentProgressBarView segmentProgressBarView, LottieDrawable hintDrawable) {
        this.progressBarView = segmentProgressBarView;
        this.$animationView = hintDrawable;
    }

    @Override
    public final void onResult(LottieComposition composition) {
        // The load is asynchronous, so the hint may have ended before it finished; playing then
        // would restart an animation that should stay hidden.
        if (!this.progressBarView.hintPlaying) {
            AppLog.logWarn("SegmentProgressBarView", "组合加载完成但提示已结束，丢弃不播");
            return;
        }
        // The composition is set first so that the bounds worked out next and the playback both
        // use its size and frames.
        this.$animationView.setComposition(composition);
        this.progressBarView.updateHintBounds();
        this.$animationView.playAnimation();
        // Forces a redraw so the drawable's first frame shows without waiting for the view's next
        // redraw.
        this.progressBarView.invalidate();
        // The frame count is end minus start frame; for example, start 0 and end 150 gives
        // frames=150.
        AppLog.logDebug("SegmentProgressBarView", "组合加载完成: frames=" + (composition.getEndFrame() - composition.getStartFrame()) + " duration=" + composition.getDuration() + "ms 加载耗时=" + this.progressBarView.elapsedMs() + "ms bounds=" + this.$animationView.getBounds() + " isAnimating=" + this.$animationView.isAnimating() + " progress=" + this.$animationView.getProgress());
    }
}
