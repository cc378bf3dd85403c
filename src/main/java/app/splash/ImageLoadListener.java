/*
 * Bridges a Glide load to a waiting coroutine: the continuation is resumed with false when the
 * load fails and true when the drawable is ready, and tag is used only in the failure log.
 */
package app.splash;

import android.graphics.drawable.Drawable;

import kotlinx.coroutines.CancellableContinuation;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;

import app.log.AppLog;

import com.bumptech.glide.load.engine.GlideException;


public final class ImageLoadListener implements RequestListener<Drawable> {
    public final Object tag;
    public final CancellableContinuation<Boolean> continuation;

    public ImageLoadListener(Object obj, CancellableContinuation<Boolean> dslComponentData) {
        this.tag = obj;
        this.continuation = dslComponentData;
    }

    @Override
    public final boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
        StringBuilder m = new StringBuilder("图片加载失败: ");
        m.append(this.tag);
        m.append(", ");
        m.append(glideException != null ? glideException.getMessage() : null);
        AppLog.logError("SplashDialogHelper", m.toString());
        CancellableContinuation<Boolean> dslComponentData = this.continuation;
        // isActive guards against resuming a continuation that is no longer active, such as one
        // already cancelled or already resumed.
        if (dslComponentData.isActive()) {
            dslComponentData.resumeWith(Boolean.FALSE);
        }
        // false lets Glide go on to the target's error handling.
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable obj, Object model, Target<Drawable> target, DataSource dataSource, boolean z) {
        Drawable drawable = obj;
        CancellableContinuation<Boolean> dslComponentData = this.continuation;
        if (dslComponentData.isActive()) {
            dslComponentData.resumeWith(Boolean.TRUE);
        }
        // Returning false here too lets Glide go on to deliver the drawable to the target; the
        // listener only reports success.
        return false;
    }
}
