/*
 * An RxJava source that produces one pair of uri string and Bitmap from the system thumbnail for a
 * content Uri. subscribe asks the host activity's ContentResolver for a thumbnail at the requested
 * size, scales it down when it is large relative to the screen, stores it in the host's bitmap
 * cache, then emits it and completes. A missing, destroyed or finishing activity ends the stream
 * with no item, and a failure is logged and sent as onError.
 */
package album.thumbnail;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Size;

import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.lorvodex.utils.core.ScreenUtils;

import java.lang.ref.WeakReference;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import host.AdapterHost;
import kotlin.Pair;
import app.log.AppLog;

public final class ThumbnailTask implements ObservableOnSubscribe<Pair<String, Bitmap>> {
    public final ResizeOptions size;
    public final Uri uri;
    public final SimpleDraweeView view;
    public final MediaThumbnailLoader host;

    public ThumbnailTask(MediaThumbnailLoader host, ResizeOptions size, Uri uri, SimpleDraweeView view) {
        super();
        this.host = host;
        this.size = size;
        this.uri = uri;
        this.view = view;
    }

    @Override
    public final void subscribe(ObservableEmitter<Pair<String, Bitmap>> it) {
        WeakReference activityRef = new WeakReference(this.host.activity);

        final FragmentActivity activity = (FragmentActivity) activityRef.get();
        // If any of the three checks fails, the stream completes without an item, so subscribers
        // see neither a bitmap nor an error.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            try {
                // ContentResolver.loadThumbnail throws IOException when no thumbnail can be made;
                // the catch below handles it.
                Bitmap bitmap = activity.getContentResolver().loadThumbnail(this.uri, new Size(this.size.width, this.size.height), null);

                int minSize = Math.min(ScreenUtils.getScreenWidth(this.view.getContext()), ScreenUtils.getScreenHeight(this.view.getContext()));
                // Downscale thumbnails larger than half the shorter screen side to fit the requested size
                if (bitmap.getWidth() > minSize / 2 || bitmap.getHeight() > minSize / 2) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // Scaling keeps the aspect ratio within size. A 1000x500 bitmap with size
                    // 300x300 gives ratio 2.0, width 300 and height 150. A 500x1000 bitmap gives
                    // height 600, which exceeds 300, so height becomes 300 and width 150.
                    float ratio = (float) width / (float) height;
                    int tempWidth = this.size.width;
                    int tempHeight = (int) ((float) tempWidth / ratio);
                    if (tempHeight > this.size.height) {
                        tempHeight = this.size.height;
                        tempWidth = (int) ((float) tempHeight * ratio);
                    }

                    Bitmap tempBitmap = Bitmap.createScaledBitmap(bitmap, tempWidth, tempHeight, true);
                    // If the scaled bitmap is already recycled, the unscaled one is kept.
                    if (!tempBitmap.isRecycled()) {
                        bitmap = tempBitmap;
                        AppLog.logInfo("MediaThumbnailLoader", "create ScaleBitmap fallback, tempBitmap width is " + tempBitmap.getWidth() + ", height is " + tempBitmap.getHeight());
                    }
                }

                // The bitmap is cached under the uri string before it is emitted; without a cache,
                // this step is skipped.
                AdapterHost bitmapCache = this.host.bitmapCache;
                if (bitmapCache != null) {
                    bitmapCache.onImageSaved(this.uri.toString(), bitmap);
                }

                it.onNext(new Pair<>(this.uri.toString(), bitmap));
                it.onComplete();
                return;
            } catch (Throwable throwable) {
                AppLog.logError("MediaThumbnailLoader", "Failed to create thumbnail", throwable);
                // The error reaches subscribers only while the emitter is not disposed; otherwise
                // it is only logged.
                if (!it.isDisposed()) {
                    it.onError(throwable);
                } else {
                    AppLog.logWarn("MediaThumbnailLoader", "emitter already disposed, skip error");
                }
            }
        } else {
            it.onComplete();
        }
    }
}
