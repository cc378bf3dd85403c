/*
 * Builds the home screen's FragmentHomeValleNoBinding from a fragment by finding the map container
 * under the fragment's root view, packaged as a one-argument Kotlin function.
 */
package com.dorbevo.sigma.valleno;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.databinding.FragmentHomeValleNoBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Binds FragmentHomeValleNoBinding from the fragment's current view. requireView throws
 * IllegalStateException when there is none.
 */
public final class FragmentBindingInflater extends Lambda<FragmentHomeValleNoBinding> implements Function1<Fragment, FragmentHomeValleNoBinding> {

    public FragmentBindingInflater() {
        super(1);
    }

    @Override
    public final FragmentHomeValleNoBinding invoke(Fragment fragment) {
        View rootView = fragment.requireView();
        int mapContainerId = R.id.map_container;
        // findChildViewById searches the root's descendants for the id, and a null result means
        // the inflated layout has no map container.
        FrameLayout mapContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, mapContainerId);
        if (mapContainer == null) {
            // The message gives the resource name of the id rather than the raw integer, so the
            // missing view can be told from the log.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(mapContainerId)));
        }
        ConstraintLayout rootLayout = (ConstraintLayout) rootView;
        // The binding is built from the map container alone.
        return new FragmentHomeValleNoBinding(mapContainer);
    }
}
