package app.image2;

import android.graphics.drawable.Animatable;

import com.facebook.fresco.ui.common.DimensionsInfo;
import com.facebook.fresco.ui.common.OnDrawControllerListener;

import time.Clock;

import image.ImageResult;

import perf.ExternalSettlementWaiter;
import imagepipeline.RequestListener;

import imagepipeline.NoOpRequestListener;

/**
 * Maps draw events to status codes on the request state: submit 0, intermediate 2, final 3,
 * release before finishing 4, failure 5, drawn 6. Visibility goes to 1 on submit and 2 on failure
 * or release.
 */
public final class ImageRequestListener extends NoOpRequestListener implements OnDrawControllerListener {
    public final Clock mCsRt;
    public final ExternalSettlementWaiter mRequestState;
    public final RequestListener mUnifiedRequestListener;

    public ImageRequestListener(Clock clock, ExternalSettlementWaiter requestState, RequestListener unifiedRequestListener) {
        this.mCsRt = clock;
        this.mRequestState = requestState;
        this.mUnifiedRequestListener = unifiedRequestListener;
    }

    @Override
    public final void onFailure(String id, Throwable throwable) {
        this.mCsRt.now();
        ExternalSettlementWaiter requestState = this.mRequestState;
        RequestListener requestListener = this.mUnifiedRequestListener;
        requestListener.notifyStatus(requestState, 5);
        requestListener.notifyVisibility(requestState, 2);
    }

    @Override
    public final void onFinalImageSet(String id, Object obj, Animatable animatable) {
        // obj must be an ImageResult, or the cast throws.
        ImageResult imageResult = (ImageResult) obj;
        this.mCsRt.now();
        ExternalSettlementWaiter requestState = this.mRequestState;
        // The result is stored before notifying, so the listener sees it.
        requestState.imageResult = imageResult;
        this.mUnifiedRequestListener.notifyStatus(requestState, 3);
    }

    @Override
    public final void onImageDrawn(String id, Object obj, DimensionsInfo dimensionsInfo) {
        // Unlike the image-set callbacks, drawing does not store the result.
        ImageResult imageResult = (ImageResult) obj;
        this.mCsRt.now();
        ExternalSettlementWaiter requestState = this.mRequestState;
        this.mUnifiedRequestListener.notifyStatus(requestState, 6);
    }

    @Override
    public final void onIntermediateImageSet(String id, Object obj) {
        ImageResult imageResult = (ImageResult) obj;
        this.mCsRt.now();
        ExternalSettlementWaiter requestState = this.mRequestState;
        requestState.imageResult = imageResult;
        this.mUnifiedRequestListener.notifyStatus(requestState, 2);
    }

    @Override
    public final void onRelease(String id) {
        this.mCsRt.now();
        ExternalSettlementWaiter requestState = this.mRequestState;
        int currentRequestState = requestState.status;
        RequestListener requestListener = this.mUnifiedRequestListener;
        // Released before reaching a final status
        if (!(currentRequestState == 3 || currentRequestState == 5 || currentRequestState == 6)) {
            requestListener.notifyStatus(requestState, 4);
        }
        // Visibility drops to 2 on every release, even after a failure already sent it.
        requestListener.notifyVisibility(requestState, 2);
    }

    @Override
    public final void onSubmit(String id, Object obj) {
        this.mCsRt.now();
        ExternalSettlementWaiter requestState = this.mRequestState;
        // The caller context is stored before status 0 goes out.
        requestState.callerContext = obj;
        RequestListener requestListener = this.mUnifiedRequestListener;
        requestListener.notifyStatus(requestState, 0);
        requestListener.notifyVisibility(requestState, 1);
    }
}
