/*
 * Binds a FrameLayout root holding a SigmaMapView with id map_view. bind resolves that one child
 * or throws a NullPointerException whose message carries the id's resource name.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.run.R;
import com.lorvodex.redmap.SigmaMapView;

public final class FragmentHomeGaodeValleNoBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    public final SigmaMapView mapView;

    public FragmentHomeGaodeValleNoBinding(@NonNull FrameLayout rootView, SigmaMapView mapView) {
        this.rootView = rootView;
        this.mapView = mapView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeGaodeValleNoBinding bind(@NonNull View rootView) {
        // With a single child there is no labeled block; the check and throw sit inline, and the
        // FrameLayout cast of the root runs only after the map view is found.
        int id = R.id.map_view;
        SigmaMapView mapView = ViewBindings.findChildViewById(rootView, id);
        if (mapView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new FragmentHomeGaodeValleNoBinding((FrameLayout) rootView, mapView);
    }
}
