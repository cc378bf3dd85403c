package com.dorbevo.sigma.lottie;

// Left: written against the Java DotLottieStateMachineView; the built one (.kt) keeps these members private and lacks the rest (stateReady, areLayersReady, ...), and nothing posts this task.
public final class StateMachineTimeoutTask implements Runnable {
    public final long tokenX;
    public final DotLottieStateMachineView view;
    public final long tokenY;

    @Override
    public final void run() {
        long tokenX = this.tokenX;
        DotLottieStateMachineView view = this.view;
        long tokenY = this.tokenY;
        // Acts only while both captured tokens still match the view, so a timeout from an earlier
        // load does nothing. It sets stateReady once and never clears it.
        if (tokenX == view.generation && tokenY == view.token && view.stateEntered && !view.stateReady) {
            view.stateReady = true;
            view.updateVisibility();
            if (DotLottieStateMachineView.areLayersReady(view)) {
                view.completeWarmUp(true);
            }
        }
    }

    /**
     * tokenX is compared with generation and tokenY with token; the argument order differs from
     * the field pairing.
     */
    public StateMachineTimeoutTask(long tokenX, DotLottieStateMachineView view, long tokenY) {
        this.tokenX = tokenX;
        this.view = view;
        this.tokenY = tokenY;
    }
}
