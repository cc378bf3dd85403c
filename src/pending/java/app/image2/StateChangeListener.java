package app.image2;

import perf.ExternalSettlementWaiter;
import imagepipeline.RequestListener;
import perf.RequestStateListener;

/**
 * Reports status 1 on every state change. The value, id, info and flag arguments are ignored.
 */
public final class StateChangeListener implements RequestStateListener {
    public final ExternalSettlementWaiter mRequestState;
    public final RequestListener mUnifiedRequestListener;

    public StateChangeListener(ExternalSettlementWaiter requestState, RequestListener unifiedRequestListener) {
        this.mRequestState = requestState;
        this.mUnifiedRequestListener = unifiedRequestListener;
    }

    @Override
    public final void onStateChanged(int value, String id, String info, boolean flag) {
        ExternalSettlementWaiter requestState = this.mRequestState;
        this.mUnifiedRequestListener.notifyStatus(requestState, 1);
    }
}
