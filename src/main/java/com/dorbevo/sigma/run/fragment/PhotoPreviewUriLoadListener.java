/*
 * Glide listener for a local image loaded from a Uri in PhotoPreviewFragment. On success it logs
 * the Uri and plays the medal bounce animation. On failure it logs the Uri with the exception and
 * posts an UnregisterTask for the fragment onto the main thread after 500 ms.
 */
package com.dorbevo.sigma.run.fragment;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.log.AppLog;
import app.tasks3.UnregisterTask;

public final class PhotoPreviewUriLoadListener implements RequestListener<Drawable> {
    /**
     * The source Uri, kept only to name the image in the logs.
     */
    public final Uri $imageUri;
    public final PhotoPreviewFragment this$0;

    public PhotoPreviewUriLoadListener(Uri uri, PhotoPreviewFragment photoPreviewFragment) {
        this.$imageUri = uri;
        this.this$0 = photoPreviewFragment;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        AppLog.logError("PhotoPreviewFragment", "本地图片加载失败: " + this.$imageUri, e);
        new Handler(Looper.getMainLooper()).postDelayed(new UnregisterTask(this.this$0, 16), 500L);
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        AppLog.logDebug("PhotoPreviewFragment", "本地图片加载完成: " + this.$imageUri);
        this.this$0.playMedalBounceAnimation();
        // Returning false leaves Glide's own delivery of the drawable to the target in place after
        // the animation call.
        return false;
    }
}
