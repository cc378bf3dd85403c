/*
 * Handles a failed load of the hint Lottie composition: it logs the error with the asset path and
 * then ends the hint on the progress bar view with a reason string.
 */
package com.dorbevo.sigma.chat.view.trainingplan;

import com.airbnb.lottie.LottieListener;

import app.log.AppLog;

public final class CompositionErrorCallback implements LottieListener<Throwable> {
    public final SegmentProgressBarView progressBarView;

    public CompositionErrorCallback(SegmentProgressBarView segmentProgressBarView) {
        this.progressBarView = segmentProgressBarView;
    }

    /**
     * Ending the hint here lets the progress bar leave its hint state even though no animation
     * will ever start.
     */
    @Override
    public final void onResult(Throwable error) {
        int stable = SegmentProgressBarView.$stable;
        AppLog.logError("SegmentProgressBarView", "提示 Lottie 加载失败 asset=sig/growth_km_scroll_hint.json", error);
        this.progressBarView.endHint("加载失败");
    }
}
