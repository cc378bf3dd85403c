package com.dorbevo.sigma.run.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.flyjingfish.openimagelib.photoview.PhotoView;
import com.flyjingfish.openimagelib.widget.LoadingView;

public final class FragmentPreviewImageItemBinding implements ViewBinding {
    public final PhotoView image;
    public final LoadingView loadingView;
    public final FrameLayout rootView;
    public final PhotoView thumbnail;

    /**
     * Image and thumbnail are both PhotoViews. Passing them in the wrong order compiles but swaps
     * the two fields.
     */
    public FragmentPreviewImageItemBinding(FrameLayout rootView, PhotoView image, LoadingView loadingView, PhotoView thumbnail) {
        this.rootView = rootView;
        this.image = image;
        this.loadingView = loadingView;
        this.thumbnail = thumbnail;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
