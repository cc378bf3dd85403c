/*
 * Reports status 1 through ImagePerfMonitor for the given ImagePerfState each time an image origin
 * is reported. The origin value, flag and info it is passed are ignored.
 */
package app.image2;

import com.facebook.drawee.backends.pipeline.info.ImageOriginListener;
import com.facebook.drawee.backends.pipeline.info.ImagePerfMonitor;
import com.facebook.drawee.backends.pipeline.info.ImagePerfState;

public final class StateChangeListener implements ImageOriginListener {
    public final ImagePerfState mRequestState;
    public final ImagePerfMonitor mUnifiedRequestListener;

    public StateChangeListener(ImagePerfState requestState, ImagePerfMonitor unifiedRequestListener) {
        this.mRequestState = requestState;
        this.mUnifiedRequestListener = unifiedRequestListener;
    }

    @Override
    public final void onImageLoaded(String id, int value, boolean flag, String info) {
        ImagePerfState requestState = this.mRequestState;
        // The same status is sent for every id, so every origin report looks the same to the
        // monitor.
        this.mUnifiedRequestListener.notifyStatusUpdated(requestState, 1);
    }
}
