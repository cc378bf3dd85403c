package com.dorbevo.sigma.lottie;

import com.lottiefiles.dotlottie.core.widget.DotLottieAnimation;

// Left: written against the Java DotLottieStateMachineView; the built one (.kt) keeps these members private and lacks the rest (stateReady, areLayersReady, ...), and nothing posts this task.
public final class ThinkingCloudTask implements Runnable {
    public final long token;
    public final DotLottieStateMachineView view;

    @Override
    public final void run() {
        long token = this.token;
        DotLottieStateMachineView view = this.view;
        // Same token guard as the main layer. layoutReady is set first, so this runs at most once
        // per token and only if the overlay exists.
        if (token == view.token && !view.layoutReady) {
            DotLottieAnimation animation = view.overlayAnimation;
            if (animation != null) {
                view.layoutReady = true;
                view.lastPlaying = null;
                animation.c("sig-thinking-cloud");
                animation.setLoop(true);
                // The loop restarts from frame 0 before visibility is recomputed. Warm-up
                // completes only when areLayersReady also reports the main layer ready.
                animation.setFrame(0.0F);
                view.updateVisibility();
                if (DotLottieStateMachineView.areLayersReady(view)) {
                    view.completeWarmUp(true);
                }
            }
        }
    }

    public ThinkingCloudTask(long token, DotLottieStateMachineView view) {
        this.token = token;
        this.view = view;
    }
}
