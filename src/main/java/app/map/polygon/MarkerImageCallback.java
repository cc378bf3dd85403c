/*
 * Bridges an image load into a marker view: a loaded bitmap is placed in the image view, then the
 * whole layout is rendered to a bitmap and handed to onLoaded, while a load failure is logged and
 * handed to onError.
 */
package app.map.polygon;

import android.graphics.Bitmap;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.signing.ImageLoader;
import kotlin.jvm.functions.Function1;
import app.log.AppLog;

public final class MarkerImageCallback implements ImageLoader.LoadCallback {
    public final AppCompatImageView imageView;
    public final ConstraintLayout layout;
    public final Function1<Throwable, kotlin.Unit> onError;
    public final Function1<Bitmap, kotlin.Unit> onLoaded;

    public MarkerImageCallback(AppCompatImageView appCompatImageView, ConstraintLayout constraintLayout, Function1<Bitmap, kotlin.Unit> onLoaded, Function1<Throwable, kotlin.Unit> onError) {
        this.imageView = appCompatImageView;
        this.layout = constraintLayout;
        this.onLoaded = onLoaded;
        this.onError = onError;
    }

    @Override
    public final void onSuccess(Object result) {
        Bitmap bitmap = (Bitmap) result;
        this.imageView.setImageBitmap(bitmap);
        // The image is set first so the layout snapshot already shows it; the snapshot's own
        // success or failure goes to the same two callbacks.
        MarkerViewUtils.viewToBitmap(this.layout, this.onLoaded, this.onError);
    }

    @Override
    public final void onFailure(Throwable e) {
        AppLog.logError("CallaRenMarkerViewManager", "loadImage fail: " + e.getMessage());
        Function1<Throwable, kotlin.Unit> function1 = this.onError;
        if (function1 != null) {
            function1.invoke(e);
        }
    }
}
