/*
 * Measures a Fresco image request from submission to final image and shows the time on a debug
 * overlay. onSubmit stores the start in submitTime; onFinalImageSet subtracts it from now, hands
 * it to the overlay and invalidates it so it redraws.
 */
package image.timing;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.debug.DebugControllerOverlayDrawable;
import com.facebook.drawee.debug.listener.ImageLoadingTimeListener;

public final class ImageTimingListener extends BaseControllerListener<Object> {
    public long submitTime = -1;
    public final ImageLoadingTimeListener target;

    public ImageTimingListener(DebugControllerOverlayDrawable overlayDrawable) {
        this.target = overlayDrawable;
    }

    @Override
    public final void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        long currentTimeMillis = System.currentTimeMillis();
        ImageLoadingTimeListener timingTarget = this.target;
        if (timingTarget != null) {
            // submitTime is -1 until onSubmit runs.
            long elapsed = currentTimeMillis - submitTime;
            DebugControllerOverlayDrawable overlayDrawable = (DebugControllerOverlayDrawable) timingTarget;
            overlayDrawable.setFinalImageTimeMs(elapsed);
            overlayDrawable.invalidateSelf();
        }
    }

    @Override
    public final void onSubmit(String id, Object callerContext) {
        submitTime = System.currentTimeMillis();
    }
}
