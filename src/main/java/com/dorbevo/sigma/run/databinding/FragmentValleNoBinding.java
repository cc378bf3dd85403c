/*
 * Binds a FrameLayout root with one FrameLayout child, map_container. bind finds the child, throws
 * naming map_container if it is absent, and otherwise stores both.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.run.R;

public final class FragmentValleNoBinding implements ViewBinding {
    public final FrameLayout mapContainer;
    public final FrameLayout rootView;

    public FragmentValleNoBinding(FrameLayout rootView, FrameLayout mapContainer) {
        this.rootView = rootView;
        this.mapContainer = mapContainer;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentValleNoBinding bind(@NonNull View rootView) {
        int id = R.id.map_container;
        // Root and child share the FrameLayout type but are distinct views: the lookup skips the
        // root, so a root carrying map_container itself would still fail.
        FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
        if (mapContainer == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new FragmentValleNoBinding((FrameLayout) rootView, mapContainer);
    }
}
