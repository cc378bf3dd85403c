/*
 * Fresco postprocessor that halves the width and height of any bitmap whose byte count is above
 * 5242880 (5 × 1024 × 1024); smaller bitmaps go through the base class path.
 */
package app.ui.dispatch;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;

public final class OversizeBitmapProcessor extends BasePostprocessor {
    @Override
    public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
        // Bitmaps above 5 MB are scaled to half size
        if (sourceBitmap.getByteCount() > 5242880) {
            // Example: a 4000×3000 ARGB_8888 bitmap holds 48,000,000 bytes, so it becomes a
            // filtered 2000×1500 copy; odd dimensions round down.
            return bitmapFactory.createScaledBitmap(
                    sourceBitmap, sourceBitmap.getWidth() / 2, sourceBitmap.getHeight() / 2, true);
        }
        return super.process(sourceBitmap, bitmapFactory);
    }

    @Override
    public final void process(Bitmap bitmap) {
        // Bitmaps above 5 MB are scaled to half size
        if (bitmap.getByteCount() > 5242880) {
            int width = bitmap.getWidth() / 2;
            int height = bitmap.getHeight() / 2;

            Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
    }
}
