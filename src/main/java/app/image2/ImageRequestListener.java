/*
 * Turns drawee controller callbacks into numbered status updates on an ImagePerfState and reports
 * them through ImagePerfMonitor. Each callback reads the clock, may write the caller context or
 * image info into the state, and sends a status code. The codes are 0 on submit, 2 for an
 * intermediate image, 3 for the final image, 5 on failure and 6 when drawn. On release the code is
 * 4, unless the status is already 3, 5 or 6. Submit also reports visibility 1, while failure and
 * release report visibility 2. Built with the same state as RequestListenerAdapter and
 * StateChangeListener, it sees their writes too.
 */
package app.image2;

import android.graphics.drawable.Animatable;

import com.facebook.fresco.ui.common.DimensionsInfo;
import com.facebook.fresco.ui.common.OnDrawControllerListener;

import com.facebook.common.time.MonotonicClock;

import com.facebook.imagepipeline.image.ImageInfo;

import com.facebook.drawee.backends.pipeline.info.ImagePerfMonitor;
import com.facebook.drawee.backends.pipeline.info.ImagePerfState;

import imagepipeline.NoOpRequestListener;

public final class ImageRequestListener extends NoOpRequestListener implements OnDrawControllerListener {
    public final MonotonicClock mCsRt;
    public final ImagePerfState mRequestState;
    public final ImagePerfMonitor mUnifiedRequestListener;

    public ImageRequestListener(MonotonicClock clock, ImagePerfState requestState, ImagePerfMonitor unifiedRequestListener) {
        this.mCsRt = clock;
        this.mRequestState = requestState;
        this.mUnifiedRequestListener = unifiedRequestListener;
    }

    @Override
    public final void onFailure(String id, Throwable throwable) {
        this.mCsRt.now();
        ImagePerfState requestState = this.mRequestState;
        ImagePerfMonitor requestListener = this.mUnifiedRequestListener;
        // Failure sends status 5 before visibility 2, so visibility listeners see the failed
        // status.
        requestListener.notifyStatusUpdated(requestState, 5);
        requestListener.notifyListenersOfVisibilityStateUpdate(requestState, 2);
    }

    @Override
    public final void onFinalImageSet(String id, Object obj, Animatable animatable) {
        // The cast expects the controller to deliver an ImageInfo; any other type throws
        // ClassCastException.
        ImageInfo imageResult = (ImageInfo) obj;
        this.mCsRt.now();
        ImagePerfState requestState = this.mRequestState;
        // The image info is stored before the notification, so the monitor reads the final image's
        // info.
        requestState.setImageInfo(imageResult);
        this.mUnifiedRequestListener.notifyStatusUpdated(requestState, 3);
    }

    @Override
    public final void onImageDrawn(String id, Object obj, DimensionsInfo dimensionsInfo) {
        ImageInfo imageResult = (ImageInfo) obj;
        this.mCsRt.now();
        ImagePerfState requestState = this.mRequestState;
        this.mUnifiedRequestListener.notifyStatusUpdated(requestState, 6);
    }

    @Override
    public final void onIntermediateImageSet(String id, Object obj) {
        ImageInfo imageResult = (ImageInfo) obj;
        this.mCsRt.now();
        ImagePerfState requestState = this.mRequestState;
        // Intermediate images also overwrite the stored image info, and a later final image
        // replaces it again.
        requestState.setImageInfo(imageResult);
        this.mUnifiedRequestListener.notifyStatusUpdated(requestState, 2);
    }

    @Override
    public final void onRelease(String id) {
        this.mCsRt.now();
        ImagePerfState requestState = this.mRequestState;
        int currentRequestState = requestState.getImageLoadStatus();
        ImagePerfMonitor requestListener = this.mUnifiedRequestListener;
        // Released before reaching a final status
        if (!(currentRequestState == 3 || currentRequestState == 5 || currentRequestState == 6)) {
            // For example, a request released while at status 2 becomes 4, but one already at 3
            // keeps 3.
            requestListener.notifyStatusUpdated(requestState, 4);
        }
        // Visibility 2 is reported on every release, whatever the status was.
        requestListener.notifyListenersOfVisibilityStateUpdate(requestState, 2);
    }

    @Override
    public final void onSubmit(String id, Object obj) {
        this.mCsRt.now();
        ImagePerfState requestState = this.mRequestState;
        // The caller context is stored before status 0 is sent, so listeners of the submit can
        // read it.
        requestState.setCallerContext(obj);
        ImagePerfMonitor requestListener = this.mUnifiedRequestListener;
        requestListener.notifyStatusUpdated(requestState, 0);
        requestListener.notifyListenersOfVisibilityStateUpdate(requestState, 1);
    }
}
