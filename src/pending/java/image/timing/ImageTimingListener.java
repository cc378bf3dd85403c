package image.timing;

import android.graphics.drawable.Animatable;

import imagepipeline.d_2;
import q7.a_2;
import image.timing.b_2;

public final class ImageTimingListener extends d_2 {
    public long submitTime = -1;
    public final b_2 target;

    public ImageTimingListener(a_2 overlayDrawable) {
        this.target = overlayDrawable;
    }

    @Override
    public final void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        long currentTimeMillis = System.currentTimeMillis();
        b_2 timingTarget = this.target;
        if (timingTarget != null) {
            long elapsed = currentTimeMillis - submitTime;
            a_2 overlayDrawable = (a_2) timingTarget;
            overlayDrawable.s = elapsed;
            overlayDrawable.invalidateSelf();
        }
    }

    @Override
    public final void onSubmit(String id, Object callerContext) {
        submitTime = System.currentTimeMillis();
    }
}
