/*
 * Watches a Glide image load for the static splash material. A failure is logged, reported through
 * onError and ends the splash via onFinish with no link, while a success posts onLoaded to the
 * image view.
 */
package splash.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.log.AppLog;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class StaticImageLoadListener implements RequestListener<Drawable> {
    public final SplashCallback callback;
    public final Function1 onFinish;
    public final ImageView imageView;
    public final kotlin.jvm.functions.Function0<Unit> onLoaded;

    public StaticImageLoadListener(SplashCallback callback, Function1 onFinish, ImageView imageView, kotlin.jvm.functions.Function0<Unit> onLoaded) {
        this.callback = callback;
        this.onFinish = onFinish;
        this.imageView = imageView;
        this.onLoaded = onLoaded;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        AppLog.logError("StaticImageRenderer",
                new StringBuilder("material decode failed: ").append(e != null ? e.getMessage() : null).toString(), e);
        callback.onError("material decode failed");
        onFinish.invoke(null);
        // Returning false leaves Glide to its normal failure handling on the target.
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Posting defers onLoaded to a later turn of the view's message queue, after Glide has set
        // the drawable, which it does because this method returns false.
        imageView.post(() -> onLoaded.invoke());
        return false;
    }
}
