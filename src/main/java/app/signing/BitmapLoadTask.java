/*
 * Produces one Bitmap for an RxJava Observable from an image URL, sized near width×height and
 * optionally rounded and bordered. On subscribe it first looks for the encoded image in the Fresco
 * main disk cache. On a hit it decodes the cached file itself with a power-of-two sample size;
 * otherwise it asks the Fresco pipeline to fetch the encoded bytes and hands them to
 * BitmapDecodeConsumer. Both paths end in RoundedBitmapCallback, which applies the corner and
 * border settings and emits to the subscriber's emitter.
 */
package app.signing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import image.fresco.BitmapDecodeConsumer;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.CacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class BitmapLoadTask implements ObservableOnSubscribe<Bitmap> {

    /**
     * Constructor arguments are stored unchanged. All six go to RoundedBitmapCallback, and width
     * and height also bound the decode size.
     */
    public final String url;
    public final int width;
    public final int height;
    public final float radius;
    public final float borderWidth;
    public final int borderColor;

    public BitmapLoadTask(String url, int width, int height, float radius, float borderWidth, int borderColor) {
        this.url = url;
        this.width = width;
        this.height = height;
        this.radius = radius;
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    public final void subscribe(ObservableEmitter<Bitmap> emitter) {
        RoundedBitmapCallback roundedBitmapCallback = new RoundedBitmapCallback(radius, borderWidth, width, height, borderColor, emitter);
        com.facebook.cache.disk.FileCache mainFileCache = com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache();
        CacheKeyFactory cacheKeyFactory = Fresco.getImagePipeline().getCacheKeyFactory();
        // The key is built the same way the pipeline builds encoded-cache keys, so a hit here is
        // the entry an earlier pipeline fetch wrote to disk.
        com.facebook.cache.common.CacheKey cacheKey = cacheKeyFactory.getEncodedCacheKey(ImageRequest.fromUri(Uri.parse(url)), null);
        com.facebook.cache.disk.FileCache diskCache = mainFileCache;
        com.facebook.binaryresource.BinaryResource cachedResource = null;
        if (diskCache.hasKey(cacheKey)) {
            cachedResource = diskCache.getResource(cacheKey);
        }
        // The cast treats the cached resource as file-backed. hasKey is checked first, so
        // getResource is only asked for a key the cache reports.
        File file = cachedResource != null ? ((com.facebook.binaryresource.FileBinaryResource) cachedResource).getFile() : null;

        if (file != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            File file1 = file;
            body:
            {
                String bitmapFilePath = file1.toString();
                BitmapFactory.Options ops = new BitmapFactory.Options();
                // A bounds-only pass reads outWidth and outHeight without allocating pixels, so
                // the sample size can be chosen before the real decode.
                ops.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(bitmapFilePath, ops);
                int bitmapHeight = ops.outHeight;
                int bitmapWidth = ops.outWidth;
                int sampleSize = 1;
                if (bitmapHeight > height || bitmapWidth > width) {
                    int halfHeight = bitmapHeight / 2;
                    int halfWidth = bitmapWidth / 2;
                    // Doubles the sample size while one more halving would still leave both sides
                    // at least the target. For example, a 4000×3000 file for 1000×750 has halves
                    // 2000×1500, giving 2 and then 4; 500 < 1000 then stops the loop, so the file
                    // decodes at about 1000×750.
                    while (halfHeight / sampleSize >= height && halfWidth / sampleSize >= width) {
                        sampleSize *= 2;
                    }
                }
                options.inSampleSize = sampleSize;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            }

            // The real decode uses the separate options object, whose inJustDecodeBounds is false,
            // so it returns pixels.
            Bitmap mBitmap = BitmapFactory.decodeFile(file1.toString(), options);

            if (mBitmap != null) {
                roundedBitmapCallback.onSuccess(mBitmap);
            } else {
                roundedBitmapCallback.onFailure(new Throwable("FrescoUtil bitmap decode failed"));
            }
        } else {
            ImageRequest imageRequest = ImageRequest.fromUri(url);
            // CallerThreadExecutor runs the consumer callbacks on the thread that delivers the
            // pipeline result instead of switching to another executor.
            Fresco.getImagePipeline().fetchEncodedImage(imageRequest, null)
                    .subscribe(new BitmapDecodeConsumer(roundedBitmapCallback, width, height), com.facebook.common.executors.CallerThreadExecutor.getInstance());
        }
    }
}
