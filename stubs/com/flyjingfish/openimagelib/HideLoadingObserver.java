/*
 * Stand-in for OpenImage's cover-animation observer (io.github.FlyJingFish:OpenImageLib, not served; minified e):
 * when told, the loading view is hidden (the cover animation then shows the image).
 */
package com.flyjingfish.openimagelib;

import android.view.View;

import androidx.lifecycle.Observer;

public final class HideLoadingObserver implements Observer<Boolean> {
    private final BaseImageFragment<?> fragment;

    public HideLoadingObserver(BaseImageFragment<?> fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean transitionEnded) {
        fragment.loadingView.setVisibility(View.GONE);
        fragment.isLoading = false;
    }
}
