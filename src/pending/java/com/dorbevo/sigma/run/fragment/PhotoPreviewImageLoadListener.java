package com.dorbevo.sigma.run.fragment;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.GlideException;

public final class PhotoPreviewImageLoadListener implements i2.g<Drawable> {
    public final PhotoPreviewFragment this$0;

    public PhotoPreviewImageLoadListener(PhotoPreviewFragment photoPreviewFragment) {
        this.this$0 = photoPreviewFragment;
    }

    @Override
    public final void g(GlideException e) {
        // Only postRequestCallback runs here. The other callback does nothing and returns false.
        this.this$0.postRequestCallback();
    }

    @Override
    public final boolean j(Object resource, s1.a_2 dataSource, boolean isFirstResource) {
        return false;
    }
}
