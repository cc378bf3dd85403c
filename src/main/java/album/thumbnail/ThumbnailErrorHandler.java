/*
 * An error callback for thumbnail loading that falls back to decoding from the original file.
 * While the host activity is alive, it logs the failure and calls
 * MediaThumbnailLoader.Companion.loadThumbByOriginFile2 with the source's file path and the same
 * key, view, size, fromCache flag and completion callback. It always returns Unit.
 */
package album.thumbnail;

import com.facebook.drawee.view.SimpleDraweeView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.log.AppLog;

public final class ThumbnailErrorHandler implements Function1 {
    public final SimpleDraweeView view;
    public final com.facebook.imagepipeline.common.ResizeOptions size;
    public final MediaSource source;
    public final boolean fromCache;
    public final MediaThumbnailLoader host;
    public final String key;
    public final Function0 callback;

    public ThumbnailErrorHandler(SimpleDraweeView view, com.facebook.imagepipeline.common.ResizeOptions size, ItemSource source, MediaThumbnailLoader host, String key, Function0 callback, boolean fromCache) {
        this.host = host;
        this.source = source;
        this.key = key;
        this.view = view;
        this.size = size;
        this.fromCache = fromCache;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        Throwable throwable = (Throwable) obj;
        // Once the activity is destroyed, the error is dropped without logging, and no fallback
        // load is started.
        if (!host.activity.isDestroyed()) {
            AppLog.logDebug("MediaThumbnailLoader", (new StringBuilder()).append("Error loading thumbnail: ").append(throwable.getLocalizedMessage()).toString(), throwable);
            MediaThumbnailLoader.Companion.loadThumbByOriginFile2(source.getPath(), key, view, size, fromCache, callback);
        }
        return Unit.INSTANCE;
    }
}
