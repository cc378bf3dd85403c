package com.dorbevo.sigma.run.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

public final class FragmentInstrumentationBinding implements ViewBinding {
    public final ViewPager2 pager;
    public final FrameLayout rootView;

    /**
     * Wraps a FrameLayout root and a ViewPager2. The root comes first in the arguments.
     */
    public FragmentInstrumentationBinding(FrameLayout rootView, ViewPager2 pager) {
        this.rootView = rootView;
        this.pager = pager;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
