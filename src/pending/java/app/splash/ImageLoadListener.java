package app.splash;

import android.graphics.drawable.Drawable;

import app.coroutines.DslComponentData;
import app.coroutines.DslComponentDataImpl;

import app.image.ImageRequestListener;

import app.log.AppLog;

import com.bumptech.glide.load.engine.GlideException;

import options.ChipPalette;

/**
 * Turns one image load into a true or false result for a waiting continuation. Only the first
 * outcome is delivered.
 */
public final class ImageLoadListener implements ImageRequestListener<Drawable> {
    public final Object tag;
    public final DslComponentData<Boolean> continuation;

    public ImageLoadListener(Object obj, DslComponentDataImpl dslComponentData) {
        this.tag = obj;
        this.continuation = dslComponentData;
    }

    @Override
    public final void onLoadFailed(GlideException glideException) {
        StringBuilder m = new StringBuilder("图片加载失败: ");
        m.append(this.tag);
        m.append(", ");
        // A null exception is logged as "null" rather than dropped.
        m.append(glideException != null ? glideException.getMessage() : null);
        AppLog.logError("SplashDialogHelper", m.toString());
        DslComponentData<Boolean> dslComponentData = this.continuation;
        // The isActive check skips a continuation that was already resumed or cancelled, since
        // resuming it twice is an error.
        if (dslComponentData.isActive()) {
            dslComponentData.resumeWith(Boolean.FALSE);
        }
    }

    @Override
    public final boolean onResourceReady(Object obj, ChipPalette chipPalette, boolean z) {
        Drawable drawable = (Drawable) obj;
        DslComponentData<Boolean> dslComponentData = this.continuation;
        if (dslComponentData.isActive()) {
            dslComponentData.resumeWith(Boolean.TRUE);
        }
        // Returning false does not consume the resource; the drawable itself is not used here.
        return false;
    }
}
