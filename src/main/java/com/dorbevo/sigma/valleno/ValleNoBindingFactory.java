/*
 * Builds TestFragmentValleNoBinding from a fragment's root view by looking up btn_toggle_overlay,
 * fl_map_container and fl_view_container in that order. If any of them is missing, it throws a
 * NullPointerException that names the missing view's resource.
 */
package com.dorbevo.sigma.valleno;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.R;
import com.dorbevo.sigma.run.databinding.TestFragmentValleNoBinding;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class ValleNoBindingFactory extends Lambda implements Function1 {
    public ValleNoBindingFactory() {
        super(1);
    }

    @Override
    public final Object invoke(Object o) {
        // requireView throws if the fragment's view has not been created yet.
        View requireView = ((Fragment) o).requireView();
        int id = R.id.btn_toggle_overlay;
        AppCompatButton appCompatButton = (AppCompatButton) ViewBindings.findChildViewById(requireView, id);
        // Each lookup runs only after the previous one succeeds, so id still holds the first
        // missing view; if fl_map_container is absent, id stays at it and the message names that
        // resource.
        if (appCompatButton != null) {
            id = R.id.fl_map_container;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(requireView, id);
            if (frameLayout != null) {
                id = R.id.fl_view_container;
                FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(requireView, id);
                if (frameLayout2 != null) {
                    // The root view is cast to FrameLayout, so a layout with another root type
                    // fails with ClassCastException here.
                    return new TestFragmentValleNoBinding((FrameLayout) requireView, appCompatButton, frameLayout, frameLayout2);
                }
            }
        }
        String resourceName = requireView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
