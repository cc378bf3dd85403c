/*
 * Stand-in for OpenImage's loaded-image observer (io.github.FlyJingFish:OpenImageLib, not served; minified m): when
 * told, the loading view and the cover are hidden, the photo shown in full and B() told the image has loaded.
 */
package com.flyjingfish.openimagelib;

import android.view.View;

import androidx.lifecycle.Observer;

public final class ShowPhotoObserver implements Observer<Boolean> {
    private final BaseImageFragment<?> fragment;

    public ShowPhotoObserver(BaseImageFragment<?> fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean transitionEnded) {
        fragment.loadingView.setVisibility(View.GONE);
        fragment.isLoading = false;
        fragment.smallCoverImageView.setVisibility(View.GONE);
        fragment.photoView.setAlpha(1f);
        fragment.B();
    }
}
