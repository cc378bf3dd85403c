package com.dorbevo.sigma.connect.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;

/**
 * Has no inflate or bind method. Callers must build it from views they already found, and none may
 * be null.
 */
public final class FragmentConnectAppsBinding implements ViewBinding {

    public final ConstraintLayout root;

    public final ImageView image;

    public final EpoxyRecyclerView recyclerView;

    /**
     * The constructor only stores its arguments; nothing here checks the three views against a
     * layout.
     */
    public FragmentConnectAppsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image, @NonNull EpoxyRecyclerView recyclerView) {
        this.root = rootView;
        this.image = image;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
