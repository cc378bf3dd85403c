package app.image3;

import android.graphics.Bitmap;

import app.animated.FrameRenderer;
import app.references.CloseableReference;

/**
 * Frame listener that caches nothing: every lookup returns null and intermediate frames are
 * dropped.
 */
public final class EmptyFrameCache implements FrameRenderer.Listener {
    @Override
    public final CloseableReference<Bitmap> getCachedBitmap(int i) {
        return null;
    }

    @Override
    public final void onIntermediateResult(int i, Bitmap bitmap) {
    }
}
