/*
 * Fresco data subscriber that turns a fetched encoded image buffer into a downsampled Bitmap and
 * reports it to an ImageCallback. On a finished result it first reads only the image bounds. From
 * those bounds and the requested width and height it picks a power-of-two sample size, then
 * decodes the full image with that size. Pipeline failures go to the same callback's onFailure.
 */
package render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.common.internal.Closeables;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;

public final class BitmapResultSubscriber extends BaseDataSubscriber<CloseableReference<PooledByteBuffer>> {

    public final ImageCallback<Bitmap> callback;
    public final int width;
    public final int height;

    public BitmapResultSubscriber(CallbackAdapter callback, int width, int height) {
        this.callback = callback;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
        // When dataSource.isFinished() is false or the result is null, it returns without calling the
        // callback.
        if (!dataSource.isFinished()) return;
        CloseableReference<PooledByteBuffer> ref = dataSource.getResult();
        if (ref == null) return;

        // This stream is opened before the bounds pass, which reads its own separate stream, so
        // this one still starts at the first byte for the real decode.
        PooledByteBufferInputStream stream = new PooledByteBufferInputStream(ref.get());
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();

            // 单独的流只用于读取图片尺寸
            PooledByteBufferInputStream boundsStream = new PooledByteBufferInputStream(ref.get());
            // The requested sizes are copied here because the locals below reuse the names width
            // and height for the image's real size.
            int reqWidth = width;
            int reqHeight = height;

            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            boundsOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(boundsStream, null, boundsOptions);

            int height = boundsOptions.outHeight;
            int width = boundsOptions.outWidth;

            int inSampleSize = 1;

            // Example: a 4000x3000 image with 1000x750 requested has halves 2000 and 1500. At
            // samples 1 and 2 both halves still reach the target, but at 4 the height gives 375,
            // which is below 750, so the loop stops with a sample size of 4 and the decode yields
            // about 1000x750.
            if (height > reqHeight || width > reqWidth) {
                final int halfHeight = height / 2;
                final int halfWidth = width / 2;

                while ((halfHeight / inSampleSize) >= reqHeight
                        && (halfWidth / inSampleSize) >= reqWidth) {
                    inSampleSize *= 2;
                }
            }

            options.inSampleSize = inSampleSize;

            Closeables.closeQuietly(boundsStream);

            // If the bounds pass fails, the out sizes are -1, so the branch above is skipped and
            // this decode uses a sample size of 1. A null bitmap is reported as a failure.
            Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
            if (bitmap == null) {
                callback.onFailure(new Throwable("FrescoUtil bitmap decode failed"));
            } else {
                callback.onSuccess(bitmap);
            }

        } finally {
            // The finally block closes stream quietly even when decoding or the callback throws.
            Closeables.closeQuietly(stream);
            // The pooled buffer reference is released only after the callback has received the
            // decoded bitmap, which is a separate object from the buffer.
            CloseableReference.closeSafely(ref);
        }

    }

    @Override
    public final void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
        // The data source's failure cause is used when present, else a generic throwable, so
        // onFailure never receives null.
        Throwable throwable = dataSource.getFailureCause();
        if (throwable == null) {
            throwable = new Throwable("FrescoUtil fetch image failed");
        }
        callback.onFailure(throwable);
    }
}
