/*
 * Takes image pipeline request events. On a request start it stores the caller context into the
 * given ImagePerfState, and every other event only reads the clock. It sends no notifications
 * itself, so whatever it writes becomes visible only when another component reports the state.
 */
package app.image2;

import com.facebook.imagepipeline.request.ImageRequest;

import com.facebook.common.time.MonotonicClock;

import com.facebook.imagepipeline.listener.BaseRequestListener;

import com.facebook.drawee.backends.pipeline.info.ImagePerfState;

public final class RequestListenerAdapter extends BaseRequestListener {
    public final MonotonicClock mCsRt;
    public final ImagePerfState mRequestState;

    public RequestListenerAdapter(MonotonicClock clock, ImagePerfState requestState) {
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
        ImagePerfState requestState = this.mRequestState;
        // This replaces any caller context already in the state, such as one set on submit when
        // the state is shared.
        requestState.setCallerContext(obj);
    }

    @Override
    public final void onRequestSuccess(ImageRequest imageRequest, String requestId, boolean flag) {
        this.mCsRt.now();
    }
}
