/*
 * Adapts a bitmap subscriber to two Kotlin function callbacks. Errors go straight to onError, and
 * each delivered bitmap is copied before onBitmap receives it; FrescoImageLoader creates one per
 * request.
 */
package album.thumbnail;

import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.image.BitmapDataSubscriber;

public final class BitmapCallback extends BitmapDataSubscriber {
    public final Function1<Bitmap, Unit> onBitmap;
    public final Function1<Throwable, Unit> onError;

    public BitmapCallback(Function1<? super Bitmap, Unit> onBitmap, Function1<? super Throwable, Unit> onError) {
        super();
        this.onBitmap = (Function1<Bitmap, Unit>) onBitmap;
        this.onError = (Function1<Throwable, Unit>) onError;
    }

    @Override
    public final void handleError(Throwable throwable) {
        this.onError.invoke(throwable);
    }

    @Override
    public final void handleBitmap(Bitmap bitmap) {
        // copy with mutable set to false returns a new immutable bitmap in the same config, so
        // onBitmap gets its own object rather than the one passed in.
        final Bitmap entity = bitmap.copy(bitmap.getConfig(), false);
        this.onBitmap.invoke(entity);
    }
}
