/*
 * Applies pinch zoom to the touch layout. Every scale event multiplies the layout's scale by the
 * detector's factor, holds it at a floor of 0.7 during the gesture, and mirrors it onto both axes.
 * When the gesture ends, the scale is settled into the 1 to 4 range, and zooming is cleared only
 * if it returns to 1.
 */
package app.image.preview;

import android.view.ScaleGestureDetector;

import com.dorbevo.sigma.album.preview.view.SmartTouchLayout;

public final class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final SmartTouchLayout layout;

    public ZoomScaleListener(SmartTouchLayout smartTouchLayout) {
        this.layout = smartTouchLayout;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        float scaleFactor = scaleGestureDetector.getScaleFactor();
        // NaN or infinite factors are skipped so the stored scale stays a real number, but true is
        // still returned.
        if (!Float.isNaN(scaleFactor) && !Float.isInfinite(scaleFactor)) {
            SmartTouchLayout smartTouchLayout = this.layout;
            smartTouchLayout.zooming = true;
            smartTouchLayout.scale *= scaleFactor;
            // Example: a scale of 1.0 pinched by 0.5 would become 0.5, so it is held at 0.7.
            if (smartTouchLayout.scale < 0.7f) {
                smartTouchLayout.scale = 0.7f;
            }
            SmartTouchLayout smartTouchLayout2 = this.layout;
            smartTouchLayout2.setScaleX(smartTouchLayout2.scale);
            SmartTouchLayout smartTouchLayout3 = this.layout;
            smartTouchLayout3.setScaleY(smartTouchLayout3.scale);
        }
        // Returning true tells the detector the event was used, so the next factor is measured
        // from this point.
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        super.onScaleEnd(scaleGestureDetector);
        SmartTouchLayout smartTouchLayout = this.layout;
        float scale = smartTouchLayout.scale;
        // At or below 1 the view snaps back to normal size and leaves zoom mode. Above 4 it is
        // clamped to 4 and stays zooming. Values in between are kept as they are.
        if (scale <= 1.0f) {
            smartTouchLayout.scale = 1.0f;
            smartTouchLayout.setScaleX(1.0f);
            smartTouchLayout.setScaleY(smartTouchLayout.scale);
            smartTouchLayout.zooming = false;
        } else if (scale > 4.0f) {
            smartTouchLayout.scale = 4.0f;
            smartTouchLayout.setScaleX(4.0f);
            smartTouchLayout.setScaleY(smartTouchLayout.scale);
        }
    }
}
