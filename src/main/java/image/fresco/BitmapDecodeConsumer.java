/*
 * Turns a fetched encoded image into a downscaled Bitmap. Once the data source finishes, the bytes
 * are read twice: first for dimensions only, then for the real decode with a power-of-two sample
 * size chosen from the target size. The outcome goes to the ResultCallback.
 */
package image.fresco;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.common.memory.PooledByteBuffer;

import app.signing.RoundedBitmapCallback;

import com.facebook.datasource.DataSource;
import com.facebook.datasource.BaseDataSubscriber;

import com.facebook.common.memory.PooledByteBufferInputStream;

import com.facebook.common.internal.Closeables;

import com.facebook.common.references.CloseableReference;

public final class BitmapDecodeConsumer extends BaseDataSubscriber<CloseableReference<PooledByteBuffer>> {
    public final ResultCallback<Bitmap> callback;
    public final int targetWidth;
    public final int targetHeight;

    public BitmapDecodeConsumer(RoundedBitmapCallback callback, int targetWidth, int targetHeight) {
        this.callback = callback;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    @Override
    public final void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
        Bitmap bitmap;
        // Intermediate results are ignored; only the finished one is decoded.
        if (!dataSource.isFinished()) {
            return;
        }
        CloseableReference<PooledByteBuffer> result = dataSource.getResult();
        // A finished source with no result returns without calling the callback.
        if (result == null) {
            return;
        }
        PooledByteBufferInputStream pooledByteBufferInputStream = new PooledByteBufferInputStream(result.get());
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This is a second stream over the same buffer, because the bounds pass consumes its
            // stream.
            PooledByteBufferInputStream pooledByteBufferInputStream2 = new PooledByteBufferInputStream(result.get());
            int reqWidth = this.targetWidth;
            int reqHeight = this.targetHeight;
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(pooledByteBufferInputStream2, null, options2);
            // If the bounds pass fails, BitmapFactory reports -1 for both sizes, which leaves
            // inSampleSize at 1.
            int height = options2.outHeight;
            int width = options2.outWidth;
            int inSampleSize = 1;
            if (height > reqHeight || width > reqWidth) {
                int halfHeight = height / 2;
                int halfWidth = width / 2;
                // Doubles the sample size while both halved dimensions still meet the target.
                // Example: 4000x3000 toward 500x500 gives halves of 2000x1500. Sizes 1 and 2 pass,
                // but at 4 the height 375 falls short, so inSampleSize is 4 and the decode is
                // about 1000x750.
                while (true) {
                    if (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                        inSampleSize *= 2;
                    } else {
                        break;
                    }
                }
            }
            options.inSampleSize = inSampleSize;
            Closeables.closeQuietly(pooledByteBufferInputStream2);
            bitmap = BitmapFactory.decodeStream(pooledByteBufferInputStream, null, options);
            ResultCallback<Bitmap> callback = this.callback;
            if (bitmap == null) {
                callback.onFailure(new Throwable("FrescoUtil bitmap decode failed"));
            } else {
                callback.onSuccess(bitmap);
            }
            Closeables.closeQuietly(pooledByteBufferInputStream);
        } catch (Throwable th) {
            Closeables.closeQuietly(pooledByteBufferInputStream);
            throw th;
        } finally {
            // Releases the pooled byte buffer reference on every path.
            CloseableReference.closeSafely(result);
        }
    }

    @Override
    public final void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
        Throwable cause = dataSource.getFailureCause();
        // A missing cause is replaced, so onFailure always gets a non-null Throwable.
        if (cause == null) {
            cause = new Throwable("FrescoUtil fetch image failed");
        }
        ResultCallback<Bitmap> callback = this.callback;
        callback.onFailure(cause);
    }
}
