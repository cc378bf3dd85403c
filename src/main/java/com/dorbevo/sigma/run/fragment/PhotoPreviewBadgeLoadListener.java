/*
 * Glide listener for a medal image, identified by name, that is shown in PhotoPreviewFragment. On
 * success it logs and plays the medal bounce animation. On failure it logs the error and, 500 ms
 * later on the main thread, runs an ActionRunnable bound to the fragment. Both callbacks return
 * false, so Glide still handles the result on the target as usual.
 */
package com.dorbevo.sigma.run.fragment;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.log.AppLog;
import app.tasks3.ActionRunnable;

public final class PhotoPreviewBadgeLoadListener implements RequestListener<Drawable> {
    /**
     * Used only to name the image in log messages.
     */
    public final String $medalImageName;
    public final PhotoPreviewFragment this$0;

    public PhotoPreviewBadgeLoadListener(PhotoPreviewFragment photoPreviewFragment, String str) {
        this.$medalImageName = str;
        this.this$0 = photoPreviewFragment;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        AppLog.logError("PhotoPreviewFragment", "奖牌图片加载失败: " + this.$medalImageName, e);
        // The Handler on the main looper puts the delayed task on the UI thread, whichever thread
        // reported the failure.
        new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(this.this$0, 24), 500L);
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        AppLog.logDebug("PhotoPreviewFragment", new StringBuilder("奖牌图片加载完成: ").append(this.$medalImageName).toString());
        this.this$0.playMedalBounceAnimation();
        return false;
    }
}
