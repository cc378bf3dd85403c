/*
 * RxJava Single source that loads a Bitmap for a URI, preferring a copy already in Fresco's main
 * disk cache. On subscribe it builds the encoded-image cache key for the URI. If the cache yields
 * a file, it decodes that file directly with a power-of-two sample size. Otherwise it asks the
 * Fresco pipeline for the encoded bytes and lets BitmapResultSubscriber decode them with the same
 * sizing rule. Both paths report through one CallbackAdapter that wraps the emitter.
 */
package render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.FileCache;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.CacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;

public final class ImageFetcher implements io.reactivex.SingleOnSubscribe<Bitmap> {

    public final String uri;
    public final int width;
    public final int height;

    public ImageFetcher(String uri, int width, int height) {
        this.uri = uri;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void subscribe(final io.reactivex.SingleEmitter<Bitmap> product) {
        CallbackAdapter адаптер = new CallbackAdapter(product);
        // 判断是否已缓存
        FileCache diskCache = ImagePipelineFactory.getInstance().getMainFileCache();
        CacheKeyFactory cacheKeyFactory = Fresco.getImagePipeline().getCacheKeyFactory();
        // The encoded cache key is used because the disk cache holds the compressed image bytes
        // under that key, not decoded bitmaps.
        CacheKey cacheKey = cacheKeyFactory.getEncodedCacheKey(ImageRequest.fromUri(Uri.parse(uri)), null);

        File bitmapFile = null;
        FileCache fileCache = diskCache;
        boolean d;
        d = fileCache.hasKey(cacheKey);
        if (d) {
            BinaryResource binaryResource = null;
            binaryResource = fileCache.getResource(cacheKey);
            // getResource can still return null after hasKey; bitmapFile then stays null and the
            // pipeline fetch below runs instead.
            if (binaryResource != null) {
                // The cast requires the main file cache to hand out file-backed resources.
                bitmapFile = ((FileBinaryResource) binaryResource).getFile();
            }
        }

        // 据采样布局优化bitmap加载
        int reqWidth = width;
        int reqHeight = height;

        if (bitmapFile != null) {

            BitmapFactory.Options options = new BitmapFactory.Options();//建立一个Options给解码用
            //filePath图片完整路径
            String filePath = bitmapFile.toString();
            options.inJustDecodeBounds = true;//只解码图片尺寸，并不加载
            BitmapFactory.decodeFile(filePath, options);//读取图片尺寸
            // These locals shadow the width and height fields; the requested sizes were saved in
            // reqWidth and reqHeight above.
            int height = options.outHeight;//图片的高度
            int width = options.outWidth;//图片的宽度
            int inSampleSize = 1;//缩放比
            if (height > reqHeight || width > reqWidth) {//当图片尺寸大于要设置的尺寸时才会进入
                final int halfHeight = height / 2;//取高度的一半进行比较
                final int halfWidth = width / 2;//取宽度的一半进行比较
                while ((halfHeight / inSampleSize) >= reqHeight//当图片高度的一半处于缩小比后仍然大于等于要设置的高度时
                        && (halfWidth / inSampleSize) >= reqWidth) {//当图片宽度的一半处于缩小比后仍然大于等于要设置的宽度时
                    inSampleSize *= 2;//缩小比翻倍
                }
            }
            options.inSampleSize = inSampleSize;//设置采样大小
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;//设置bitmap的格式
            options.inJustDecodeBounds = false;//已经要加载图片了，所以把这个属性设为false
            File al = bitmapFile;
            Bitmap localimage = BitmapFactory.decodeFile(al.toString(), options);//建立一个Bitmap
            if (localimage != null) {
                адаптер.onSuccess(localimage);
            } else {
                адаптер.onFailure(new Throwable("FrescoUtil bitmap decode failed"));
            }
            // Returning here keeps a cache hit from also starting a pipeline fetch, which would
            // signal the single emitter a second time.
            return;
        }

        // On a cache miss, only the encoded bytes are fetched, so BitmapResultSubscriber can apply
        // its own downsampling instead of getting a full-size decoded image.
        ImageRequest fhor = ImageRequest.fromUri(uri);
        DataSource loFa = Fresco.getImagePipeline().fetchEncodedImage(fhor, Boolean.TRUE);
        // CallerThreadExecutor runs the subscriber's callbacks on whichever thread delivers the
        // result, so decoding and the emitter call happen there.
        loFa.subscribe(new BitmapResultSubscriber(адаптер, width, height), CallerThreadExecutor.getInstance());
    }

}
