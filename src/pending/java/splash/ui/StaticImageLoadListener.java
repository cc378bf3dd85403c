package splash.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.log.AppLog;

import com.bumptech.glide.load.engine.GlideException;

import kotlin.Unit;

import runnables.FunctionRunnable;

import splashload.ImageLoadedAction;

import kotlin.jvm.functions.Function1;

/**
 * Handles the static splash image load: failure reports an error and ends the splash, success
 * defers onLoaded to the image view.
 */
public final class StaticImageLoadListener implements i2.g<Drawable> {
    public final SplashCallback callback;
    public final Function1 onFinish;
    public final ImageView imageView;
    public final kotlin.jvm.functions.Function0<Unit> onLoaded;

    public StaticImageLoadListener(SplashCallback callback, Function1 onFinish, ImageView imageView, ImageLoadedAction onLoaded) {
        this.callback = callback;
        this.onFinish = onFinish;
        this.imageView = imageView;
        this.onLoaded = onLoaded;
    }

    @Override
    public final void g(GlideException e) {
        AppLog.logError("StaticImageRenderer",
                new StringBuilder("material decode failed: ").append(e != null ? e.getMessage() : null).toString(), e);
        callback.onError("material decode failed");
        // A failed decode finishes the splash with no link.
        onFinish.invoke(null);
    }

    @Override
    public final boolean j(Object resource, s1.a_2 dataSource, boolean isFirstResource) {
        // Posting runs onLoaded on the image view's thread after the current work there, not
        // inside this callback.
        imageView.post(new FunctionRunnable(1, onLoaded));
        return false;
    }
}
