/*
 * Builds FragmentHomeValleNoBinding from a fragment's view that already exists, as the factory for
 * the view-binding delegate. invoke looks up map_container and throws a NullPointerException
 * naming the id if it is absent. Otherwise it wraps the container in a new binding.
 */
package com.dorbevo.sigma.valleno;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.R;
import com.dorbevo.sigma.databinding.FragmentHomeValleNoBinding;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class MapBindingFactory extends Lambda implements Function1 {
    public MapBindingFactory() {
        super(1);
    }


    @Override
    public final Object invoke(Object o) {
        // requireView throws IllegalStateException if called before the view is created or after
        // it is destroyed.
        View view = ((Fragment) o).requireView();
        int id = R.id.map_container;
        FrameLayout mapContainer = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if (mapContainer == null) {
            id = R.id.map_container;
            String missingId = view.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            throw exception;
        } else {
            // The fragment's root view must be a ConstraintLayout, or this cast throws
            // ClassCastException.
            ConstraintLayout rootView = (ConstraintLayout) view;
            return new FragmentHomeValleNoBinding(mapContainer);
        }
    }


}
