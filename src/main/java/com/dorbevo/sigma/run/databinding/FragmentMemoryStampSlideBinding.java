/*
 * Holds a root view and an Epoxy list for emoji items. Instances come only from the constructor,
 * which stores both arguments as given, and getRoot returns the stored root.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;

public final class FragmentMemoryStampSlideBinding implements ViewBinding {
    public final View rootView;
    public final EpoxyRecyclerView rcvEmoji;

    public FragmentMemoryStampSlideBinding(View rootView, EpoxyRecyclerView rcvEmoji) {
        this.rootView = rootView;
        this.rcvEmoji = rcvEmoji;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
