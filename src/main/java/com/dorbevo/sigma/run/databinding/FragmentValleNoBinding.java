package com.dorbevo.sigma.run.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class FragmentValleNoBinding implements ViewBinding {
    public final FrameLayout mapContainer;
    public final FrameLayout rootView;

    /**
     * Both arguments are FrameLayouts, so swapping root and map container still compiles.
     */
    public FragmentValleNoBinding(FrameLayout rootView, FrameLayout mapContainer) {
        this.rootView = rootView;
        this.mapContainer = mapContainer;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
