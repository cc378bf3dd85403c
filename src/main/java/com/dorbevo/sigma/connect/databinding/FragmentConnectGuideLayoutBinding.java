package com.dorbevo.sigma.connect.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;

/**
 * The recycler view is itself the root. This binding has no child views.
 */
public final class FragmentConnectGuideLayoutBinding implements ViewBinding {

    public final EpoxyRecyclerView root;

    public FragmentConnectGuideLayoutBinding(@NonNull EpoxyRecyclerView rootView) {
        this.root = rootView;
    }

    @Override
    @NonNull
    public EpoxyRecyclerView getRoot() {
        return this.root;
    }
}
