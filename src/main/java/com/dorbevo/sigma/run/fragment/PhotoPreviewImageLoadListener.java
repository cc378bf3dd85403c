/*
 * Glide listener that calls postRequestCallback on PhotoPreviewFragment when an image load fails
 * and adds nothing when a load succeeds.
 */
package com.dorbevo.sigma.run.fragment;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class PhotoPreviewImageLoadListener implements RequestListener<Drawable> {
    public final PhotoPreviewFragment this$0;

    public PhotoPreviewImageLoadListener(PhotoPreviewFragment photoPreviewFragment) {
        this.this$0 = photoPreviewFragment;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        this.this$0.postRequestCallback();
        // Returning false from either callback lets Glide continue with its default handling, such
        // as putting the error or loaded drawable on the target.
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
