package render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.common.memory.PooledByteBuffer;

import app.util3.b_2;
import app.network6.g;

/**
 * Decodes the fetched encoded bytes into a bitmap subsampled toward width by height.
 */
public final class BitmapResultSubscriber extends g7.d_2<a7.a_2<PooledByteBuffer>> {

    public final ImageCallback<Bitmap> callback;
    public final int width;
    public final int height;

    public BitmapResultSubscriber(CallbackAdapter callback, int width, int height) {
        this.callback = callback;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void onNewResultImpl(g7.e<a7.a_2<PooledByteBuffer>> dataSource) {
        // When dataSource.a() is false or the result is null, it returns without calling the
        // callback.
        if (!dataSource.a()) return;
        if (dataSource.getResult() == null) return;

        g stream = new g(dataSource.getResult().A());
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();

            // 单独的流只用于读取图片尺寸
            g boundsStream = new g(dataSource.getResult().A());
            int reqWidth = width;
            int reqHeight = height;

            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            boundsOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(boundsStream, null, boundsOptions);

            int height = boundsOptions.outHeight;
            int width = boundsOptions.outWidth;

            int inSampleSize = 1;

            if (height > reqHeight || width > reqWidth) {
                final int halfHeight = height / 2;
                final int halfWidth = width / 2;

                // Same power-of-two rule as ImageFetcher: 2000x1000 with a 500x250 request gives
                // inSampleSize 4.
                while ((halfHeight / inSampleSize) >= reqHeight
                        && (halfWidth / inSampleSize) >= reqWidth) {
                    inSampleSize *= 2;
                }
            }

            options.inSampleSize = inSampleSize;

            b_2.b(boundsStream);

            Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
            if (bitmap == null) {
                callback.onFailure(new Throwable("FrescoUtil bitmap decode failed"));
            } else {
                callback.onSuccess(bitmap);
            }

        } finally {
            // The finally block runs b_2.b on stream even when decoding or the callback throws.
            b_2.b(stream);
        }

    }

    @Override
    public final void onFailureImpl(g7.e<a7.a_2<PooledByteBuffer>> dataSource) {
        Throwable throwable = dataSource.c();
        // A generic Throwable stands in when the data source gives no cause, so the callback never
        // receives null.
        if (throwable == null) {
            throwable = new Throwable("FrescoUtil fetch image failed");
        }
        callback.onFailure(throwable);
    }
}
