package app.image2;

import com.facebook.imagepipeline.request.ImageRequest;

import time.Clock;

import listener.BaseRequestListener;

import perf.ExternalSettlementWaiter;

/**
 * Of these callbacks, only request start changes state. It writes callerContext, the same field
 * ImageRequestListener.onSubmit writes.
 */
public final class RequestListenerAdapter extends BaseRequestListener {
    public final Clock mCsRt;
    public final ExternalSettlementWaiter mRequestState;

    public RequestListenerAdapter(Clock clock, ExternalSettlementWaiter requestState) {
        this.mCsRt = clock;
        this.mRequestState = requestState;
    }

    @Override
    public final void onRequestCancellation(String requestId) {
        this.mCsRt.now();
    }

    @Override
    public final void onRequestFailure(ImageRequest imageRequest, String requestId, Throwable throwable, boolean flag) {
        this.mCsRt.now();
    }

    @Override
    public final void onRequestStart(ImageRequest imageRequest, Object obj, String requestId, boolean flag) {
        this.mCsRt.now();
        ExternalSettlementWaiter requestState = this.mRequestState;
        requestState.callerContext = obj;
    }

    @Override
    public final void onRequestSuccess(ImageRequest imageRequest, String requestId, boolean flag) {
        this.mCsRt.now();
    }
}
