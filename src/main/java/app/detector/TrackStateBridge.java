/*
 * Forwards error-backoff listener callbacks to a BadRequestDetector: error-state callbacks copy
 * the error and total counts, and consecutive-error callbacks store the count and then run the
 * bad-request check.
 */
package app.detector;

import app.dordatro.ErrorBackoff;

/**
 * Copies listener callbacks into the counters of the owning {@link BadRequestDetector}.
 */
public final class TrackStateBridge implements ErrorBackoff.BackoffListener {
    public final BadRequestDetector owner;

    @Override
    public void onConsecutiveErrors(int value) {
        owner.setConsecutiveErrorCount(value);
        // The check runs after the store so it sees the new count.
        owner.checkBadRequest();
    }

    public TrackStateBridge(BadRequestDetector owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorState(int errorCount, int totalCount) {
        owner.setErrorCount(errorCount);
        owner.setTotalCount(totalCount);
    }
}
