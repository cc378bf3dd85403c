/*
 * Compositor callback that offers no cached frames, returning null for every index, and discards
 * every intermediate bitmap it is handed.
 */
package app.image3;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.animated.impl.AnimatedImageCompositor;
import com.facebook.common.references.CloseableReference;

public final class EmptyFrameCache implements AnimatedImageCompositor.Callback {
    @Override
    public final CloseableReference<Bitmap> getCachedBitmap(int i) {
        return null;
    }

    @Override
    public final void onIntermediateResult(int i, Bitmap bitmap) {
    }
}
