/*
 * Wraps a layout whose root is itself an EpoxyRecyclerView and has no child lookups to perform.
 */
package com.dorbevo.sigma.connect.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;

/**
 * The recycler view (rcv_equip) is itself the root. This binding has no child views.
 */
public final class FragmentConnectGuideLayoutBinding implements ViewBinding {

    public final EpoxyRecyclerView root;

    public final EpoxyRecyclerView rcvEquip;

    public FragmentConnectGuideLayoutBinding(@NonNull EpoxyRecyclerView rootView) {
        this.root = rootView;
        // Both fields refer to one object, so any change made through one shows through the other.
        this.rcvEquip = rootView;
    }

    @Override
    @NonNull
    public EpoxyRecyclerView getRoot() {
        return this.root;
    }

    @NonNull
    public static FragmentConnectGuideLayoutBinding bind(@NonNull View rootView) {
        // No lookup runs, so only the cast can fail, with ClassCastException when the view is not
        // an EpoxyRecyclerView.
        return new FragmentConnectGuideLayoutBinding((EpoxyRecyclerView) rootView);
    }
}
