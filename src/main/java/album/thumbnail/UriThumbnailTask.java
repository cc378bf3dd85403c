/*
 * An RxJava source that loads the system thumbnail for a content Uri at the requested size, using
 * the ContentResolver of FrescoImageLoader's context, and emits it paired with the Uri's string
 * form.
 */
package album.thumbnail;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Size;

import java.io.IOException;

import kotlin.Pair;

public final class UriThumbnailTask implements io.reactivex.ObservableOnSubscribe<Pair<String, Bitmap>> {
    public final com.facebook.imagepipeline.common.ResizeOptions size;
    public final FrescoImageLoader loader;
    public final Uri uri;

    public UriThumbnailTask(com.facebook.imagepipeline.common.ResizeOptions size, FrescoImageLoader loader, Uri uri) {
        super();
        this.size = size;
        this.loader = loader;
        this.uri = uri;
    }

    @Override
    public final void subscribe(io.reactivex.ObservableEmitter<Pair<String, Bitmap>> it) throws IOException {
        // IOException from loadThumbnail propagates out of subscribe.
        Bitmap bitmap = this.loader.context.getContentResolver().loadThumbnail(this.uri, new Size(this.size.width, this.size.height), null);
        // The key is uri.toString(), the same key form that ThumbnailTask emits and caches under.
        it.onNext(new Pair<>(this.uri.toString(), bitmap));
    }
}
